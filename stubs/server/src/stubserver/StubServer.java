// Stand-in for the app's servers (not available here): one small HTTP server on loopback that does the real work
// over its own state, loaded from the seed files in stubs/server/seed. Each area registers its calls in its own class.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One apiV3 method: answers the response's data, or throws ApiError. */
    public interface Api {
        Object call(JsonObject param, String account) throws ApiError;
    }

    /** One plain HTTP route. */
    public interface Route {
        void handle(HttpExchange ex) throws IOException;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();
    public final String url;
    private final HttpServer http;
    private final File seedDir;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> state = new HashMap<>();

    private StubServer(int port, File seedDir) throws IOException {
        this.seedDir = seedDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::dispatch);
        route("POST /api/v3/service", this::apiV3);
        Portal.register(this);
        FileStore.register(this);
        Contacts.register(this);
        Mail.register(this);
        Push.register(this);
        Web.register(this);
        http.start();
    }

    /** Starts on the given port (0: a free one) with the seed files of stubs/server/seed. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.seed", "stubs/server/seed")));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + server.url);
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the api it replaces. */
    public Api api(String service, String method, Api api) {
        return apis.put(service + "#" + method, api);
    }

    /** "METHOD /path"; a path ending in '/' also serves everything below it. Answers the route it replaces. */
    public Route route(String methodAndPath, Route route) {
        return routes.put(methodAndPath, route);
    }

    /** The state loaded from seed/NAME.json, where {server} stands for this server's URL. */
    public synchronized JsonObject data(String name) {
        JsonObject data = state.get(name);
        if (data == null) {
            try {
                String text = new String(Files.readAllBytes(new File(seedDir, name + ".json").toPath()), StandardCharsets.UTF_8);
                data = JsonParser.parseString(text.replace("{server}", url)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            state.put(name, data);
        }
        return data;
    }

    /** Back to the seed state. */
    public synchronized void reset() {
        state.clear();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            for (String p = path; route == null && p.lastIndexOf('/') >= 0; p = p.substring(0, p.lastIndexOf('/'))) {
                route = routes.get(ex.getRequestMethod() + " " + p.substring(0, p.lastIndexOf('/') + 1));
            }
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (this) {
                    route.handle(ex);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {errCode, success:[{errCode, systemId, response:{err_code, err_msg, data}}]} */
    private void apiV3(HttpExchange ex) throws IOException {
        JsonObject req = json(ex);
        JsonObject entry = new JsonObject();
        entry.addProperty("systemId", str(req, "systemId"));
        Api api = apis.get(str(req, "service") + "#" + str(req, "method"));
        entry.addProperty("errCode", api == null ? "404" : "200");
        if (api != null) {
            JsonObject response = new JsonObject();
            try {
                Object data = api.call(req.has("param") ? req.getAsJsonObject("param") : new JsonObject(), str(req, "account"));
                response.addProperty("err_code", 2000);
                response.addProperty("err_msg", "成功");
                response.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                response.addProperty("err_code", e.code);
                response.addProperty("err_msg", e.getMessage());
            }
            entry.add("response", response);
        }
        JsonObject body = new JsonObject();
        body.addProperty("errCode", "200");
        body.add("success", GSON.toJsonTree(new JsonObject[]{entry}));
        sendJson(ex, body);
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static JsonObject json(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
