// Stand-in for the app's web server calls: the pages, documents and video of seed/web served under /web/, and the
// teacher sign-in, kept in the state of seed/web.json.
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Web {
    static void register(StubServer s) {
        File dir = new File(System.getProperty("stub.seed", "stubs/server/seed"), "web");
        s.route("GET /web/", ex -> {
            File f = new File(dir, new File(ex.getRequestURI().getPath()).getName());
            if (!f.isFile()) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(f.getName());
            StubServer.send(ex, 200, type == null ? "application/octet-stream" : type + (type.startsWith("text/") ? ";charset=utf-8" : ""),
                    Files.readAllBytes(f.toPath()));
        });
        s.api("com.zenvafen.pitcher.plugin.appsign.dubx.api.AppSignProvider", "teacherSign", (p, account) -> {
            JsonObject user = Portal.user(s, account);
            if (user == null || !user.get("userId").getAsString().equals(StubServer.str(p, "userId"))) {
                throw new StubServer.ApiError(3001, "用户不存在");
            }
            if (!user.get("roles").toString().contains("\"teacher\"")) {
                throw new StubServer.ApiError(3002, "只有教师可以签到");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userId", user.get("userId").getAsString());
            sign.add("longitude", p.get("longitude"));
            sign.add("latitude", p.get("latitude"));
            sign.addProperty("signTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.data("web").getAsJsonArray("signs").add(sign);
            JsonObject data = new JsonObject();
            data.add("signTime", sign.get("signTime"));
            return data;
        });
    }
}
