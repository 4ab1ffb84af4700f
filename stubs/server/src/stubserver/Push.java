// Stand-in for the push server (not available here): the gate, the b_api calls and a socket.io server
// (netty-socketio, protocol of socket.io-client 1.x) that binds each connection to its device and login and
// tells an account's older login it was logged in elsewhere (1005); a system's message to an account is kept
// for its history and pushed to its connections that have push on (1004). Also the app-focus plugin: to-do list
// and weather.
// State in seed/push.json; seeded messages carry "ago" (ms before the server started) instead of a time.
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Push {
    private static final String FOCUS = "com.zenvafen.pitcher.plugin.appfocus.dubx.api.AppfocusProvider";
    private static final long START = System.currentTimeMillis();
    /** socket session → {deviceId, login key (appId/systemId/account) or null} */
    private static final Map<UUID, String[]> SESSIONS = new HashMap<>();

    static void register(StubServer s) {
        SocketIOServer io = socketServer(s);
        s.route("POST /yellowpeach/gate/connectors", ex -> {
            JsonObject data = new JsonObject();
            data.addProperty("ip", "127.0.0.1");
            data.addProperty("port", io.getConfiguration().getPort());
            reply(ex, 2000, "成功", data);
        });
        s.route("POST /yellowpeach/b_api/updateDeviceInfo", ex -> {
            JsonObject d = StubServer.json(ex);
            table(s, "devices").add(StubServer.str(d, "deviceId"), d);
            reply(ex, 2000, "成功", null);
        });
        s.route("POST /yellowpeach/b_api/updateConnectId", ex -> {
            JsonObject d = StubServer.json(ex);
            String account = StubServer.str(d, "account");
            table(s, "connectIds").add(account + "/" + d.get("systemId").getAsString() + "/" + d.get("deviceId").getAsString(), d);
            if (d.has("otherUnable") && d.get("otherUnable").getAsInt() == 1) {
                for (Map.Entry<String, JsonElement> e : table(s, "pushStatus").entrySet()) {
                    if (e.getKey().startsWith(account + "/") && !e.getKey().endsWith("/" + d.get("deviceId").getAsString())) {
                        e.getValue().getAsJsonObject().addProperty("enable", 0);
                    }
                }
            }
            reply(ex, 2000, "成功", null);
        });
        s.route("POST /yellowpeach/b_api/updatePushStatus", ex -> {
            JsonObject d = StubServer.json(ex);
            table(s, "pushStatus").add(d.get("account").getAsString() + "/" + d.get("deviceId").getAsString(), d);
            reply(ex, 2000, "成功", null);
        });
        s.route("POST /yellowpeach/b_api/historyPushMsg", ex -> {
            JsonObject d = StubServer.json(ex);
            JsonArray found = new JsonArray();
            for (JsonElement m : messages(s, StubServer.str(d, "account"))) {
                if (m.getAsJsonObject().get("time").getAsLong() >= d.get("startTime").getAsLong()) {
                    found.add(m);
                }
            }
            reply(ex, 2000, "成功", found);
        });
        // A system sends a message to an account: {account, sysId, msgType, title, msg, extend?}
        s.route("POST /yellowpeach/b_api/pushMsg", ex -> {
            JsonObject m = StubServer.json(ex);
            String account = m.remove("account").getAsString();
            m.addProperty("msgId", UUID.randomUUID().toString());
            m.addProperty("time", System.currentTimeMillis());
            if (!m.has("extend")) {
                m.add("extend", new JsonObject());
            }
            messages(s, account).add(m);
            String pkg = Base64.getEncoder().encodeToString(m.toString().getBytes(StandardCharsets.UTF_8)).replace('=', '_');
            for (SocketIOClient c : io.getAllClients()) {
                String[] session = SESSIONS.get(c.getSessionId());
                JsonElement status = session == null ? null : table(s, "pushStatus").get(account + "/" + session[0]);
                if (session != null && session[1] != null && session[1].endsWith("/" + account)
                        && (status == null || status.getAsJsonObject().get("enable").getAsInt() != 0)) {
                    c.sendEvent("onMessage", code(1004, pkg));
                }
            }
            reply(ex, 2000, "成功", m);
        });
        // The caller's to-do groups, seeded per userId; none for a user without any.
        s.api(FOCUS, "needToDo", (p, account) -> {
            JsonElement todo = s.data("push").getAsJsonObject("needToDo").get(StubServer.str(p, "userId"));
            return todo == null ? new JsonArray() : todo;
        });
        s.api(FOCUS, "weatherInfo", (p, account) -> {
            JsonElement weather = s.data("push").getAsJsonObject("weather").get(StubServer.str(p, "city"));
            if (weather == null) {
                throw new StubServer.ApiError(3004, "没有该城市的天气");
            }
            return weather;
        });
    }

    private static SocketIOServer socketServer(StubServer s) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setPort(free.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SocketIOServer io = new SocketIOServer(config);
        io.addDisconnectListener(c -> {
            synchronized (s) {
                SESSIONS.remove(c.getSessionId());
            }
        });
        // {"message": inner JSON}: DeviceInfo (no account) → 1003 with this connection's id; SingleLogin → 1006
        io.addEventListener("baseData", Map.class, (client, data, ack) -> {
            JsonObject in = JsonParser.parseString(String.valueOf(data.get("message"))).getAsJsonObject();
            synchronized (s) {
                String device = in.get("deviceId").getAsString();
                if (!in.has("account")) {
                    SESSIONS.put(client.getSessionId(), new String[]{device, null});
                    ack.sendAckData(code(1003, client.getSessionId().toString()));
                    return;
                }
                String key = in.get("appId").getAsString() + "/" + in.get("systemId").getAsString() + "/" + in.get("account").getAsString();
                JsonObject logins = table(s, "logins");
                if (in.get("type").getAsInt() != 0 && logins.has(key) && !logins.getAsJsonObject(key).get("deviceId").getAsString().equals(device)) {
                    ack.sendAckData(code(1005, "您的账号已在其他设备登录"));
                    return;
                }
                for (SocketIOClient c : io.getAllClients()) {
                    String[] other = SESSIONS.get(c.getSessionId());
                    if (other != null && key.equals(other[1]) && !device.equals(other[0])) {
                        other[1] = null;
                        c.sendEvent("onMessage", code(1005, "您的账号已在其他设备登录"));
                    }
                }
                logins.add(key, in);
                SESSIONS.put(client.getSessionId(), new String[]{device, key});
                ack.sendAckData(code(1006, "登录成功"));
            }
        });
        io.start();
        return io;
    }

    /** The account's messages, oldest first; seeded ones get their time on first use. */
    private static JsonArray messages(StubServer s, String account) {
        JsonObject all = table(s, "messages");
        if (!all.has(account)) {
            all.add(account, new JsonArray());
        }
        JsonArray list = all.getAsJsonArray(account);
        for (JsonElement m : list) {
            if (m.getAsJsonObject().has("ago")) {
                m.getAsJsonObject().addProperty("time", START - m.getAsJsonObject().remove("ago").getAsLong());
            }
        }
        return list;
    }

    private static JsonObject table(StubServer s, String name) {
        JsonObject push = s.data("push");
        if (!push.has(name)) {
            push.add(name, new JsonObject());
        }
        return push.getAsJsonObject(name);
    }

    private static Map<String, Object> code(int code, String msg) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        StubServer.sendJson(ex, body);
    }
}
