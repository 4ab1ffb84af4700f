// Stand-in for the portal server: accounts (MD5 password hashes), log in (apiV3 and userLogin), password change,
// the key/value config, and the app update check (seed "appUpdate": the latest version and its apk).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Portal {
    private static final String USER_SERVICE = "com.zenvafen.pitcher.portal.api.PortalUserInfoService";
    private static final String[] LOGIN_FIELDS = {"realName", "deptId", "deptName", "readerNumber", "userCode", "userId",
            "roles", "sex", "userType"};

    static void register(StubServer s) {
        s.api(USER_SERVICE, "checkLogin", (p, account) -> {
            JsonObject user = user(s, StubServer.str(p, "account"));
            if (user == null || !user.get("password").getAsString().equals(StubServer.str(p, "password"))) {
                throw new StubServer.ApiError(3001, "用户名或密码错误");
            }
            JsonObject data = new JsonObject();
            for (String field : LOGIN_FIELDS) {
                data.add(field, user.get(field));
            }
            return data;
        });
        s.api(USER_SERVICE, "updatePassword", (p, account) -> {
            JsonObject user = user(s, StubServer.str(p, "account"));
            if (user == null || !user.get("password").getAsString().equals(md5(StubServer.str(p, "oldPassword")))) {
                throw new StubServer.ApiError(3002, "原密码错误");
            }
            user.addProperty("password", md5(StubServer.str(p, "password")));
            return new JsonObject();
        });
        s.api("com.zenvafen.pitcher.portal.api.PortalKeyValueService", "queryKeyValue", (p, account) -> {
            JsonObject data = new JsonObject();
            data.add("rows", s.data("portal").get("keyValues"));
            return data;
        });
        s.route("POST /special/services/special/userLogin", ex -> {
            JsonObject req = StubServer.json(ex);
            JsonObject user = user(s, StubServer.str(req, "account"));
            JsonObject reply = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(md5(StubServer.str(req, "password")))) {
                reply.addProperty("err_code", 3001);
                reply.addProperty("err_msg", "用户名或密码错误");
            } else {
                JsonObject dept = new JsonObject(), info = new JsonObject(), data = new JsonObject();
                dept.add("deptId", user.get("deptId"));
                dept.add("deptName", user.get("deptName"));
                info.add("dept", dept);
                info.add("readNumber", user.get("readerNumber"));
                for (String field : new String[]{"realName", "sex", "userCode", "userId", "userType"}) {
                    info.add(field, user.get(field));
                }
                data.add("userInfo", info);
                reply.addProperty("err_code", 2000);
                reply.addProperty("err_msg", "登录成功");
                reply.add("data", data);
            }
            StubServer.sendJson(ex, reply);
        });
        // status 0: the caller's versionCode is the latest; 1: a newer one; 2: a newer one marked "forced"
        s.route("POST /yellowpeach/b_api/appUpdate/android", ex -> {
            JsonObject req = StubServer.json(ex), latest = s.data("portal").getAsJsonObject("appUpdate");
            JsonObject data = new JsonObject(), reply = new JsonObject();
            boolean newer = latest.get("versionCode").getAsInt() > Integer.parseInt(StubServer.str(req, "versionCode"));
            data.addProperty("status", !newer ? 0 : latest.get("forced").getAsBoolean() ? 2 : 1);
            for (String field : new String[]{"versionName", "description", "downloadUrl"}) {
                data.add(field, latest.get(field));
            }
            reply.addProperty("code", 2000);
            reply.add("data", data);
            StubServer.sendJson(ex, reply);
        });
    }

    /** The seeded user with this account, or null. */
    static JsonObject user(StubServer s, String account) {
        for (JsonElement u : s.data("portal").getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("account").getAsString().equals(account)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
