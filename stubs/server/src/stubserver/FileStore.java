// Stand-in for the file server and the image server: multipart uploads kept in memory (seeded from seed/files),
// downloads by id, and images answered with "<h1>MD5: …</h1>" and served back at /<md5>.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class FileStore {
    /** id → {name, bytes} */
    private static final Map<String, Object[]> STORE = new HashMap<>();
    private static int next;

    static void register(StubServer s) {
        File[] seeded = new File(System.getProperty("stub.seed", "stubs/server/seed"), "files").listFiles();
        for (File f : seeded == null ? new File[0] : seeded) {
            try {
                STORE.put(f.getName(), new Object[]{f.getName(), java.nio.file.Files.readAllBytes(f.toPath())});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        s.route("POST /file/upload", ex -> {
            Object[] file = multipart(ex).get("file");
            JsonObject reply = new JsonObject();
            reply.addProperty("success", file != null);
            reply.addProperty("msg", file != null ? "上传成功" : "没有文件");
            if (file != null) {
                String id = "up" + (++next);
                STORE.put(id, file);
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.addProperty("name", (String) file[0]);
                info.addProperty("size", ((byte[]) file[1]).length);
                JsonObject other = new JsonObject();
                other.add("fileInfo", info);
                reply.add("otherObject", other);
            }
            StubServer.sendJson(ex, reply);
        });
        s.route("GET /file/download/", ex -> serve(ex, ex.getRequestURI().getPath().substring("/file/download/".length())));
        StubServer.Route image = ex -> {
            Object[] file = multipart(ex).get("image");
            if (file == null) {
                StubServer.send(ex, 400, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String md5 = Portal.md5(new String((byte[]) file[1], StandardCharsets.ISO_8859_1));
            STORE.put(md5, file);
            StubServer.send(ex, 200, "text/html", ("<html><body><h1>MD5: " + md5 + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        };
        s.route("POST /", image);
        s.route("POST /upload", image);
        s.route("GET /", ex -> serve(ex, ex.getRequestURI().getPath().substring(1)));
    }

    /** The name of the stored file with this id, or null when there is none. */
    static String name(String id) {
        Object[] file = STORE.get(id);
        return file == null ? null : (String) file[0];
    }

    private static void serve(HttpExchange ex, String id) throws IOException {
        Object[] file = STORE.get(URLDecoder.decode(id, "UTF-8"));
        if (file == null) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode((String) file[0], "UTF-8"));
        String type = java.net.URLConnection.guessContentTypeFromName((String) file[0]);
        StubServer.send(ex, 200, type != null ? type : "application/octet-stream", (byte[]) file[1]);
    }

    /** name → {filename, bytes} of each part of a multipart/form-data body */
    static Map<String, Object[]> multipart(HttpExchange ex) throws IOException {
        Map<String, Object[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(StubServer.body(ex), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] data = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, new Object[]{filename != null ? filename : new String(data, StandardCharsets.UTF_8), data});
        }
        return parts;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
