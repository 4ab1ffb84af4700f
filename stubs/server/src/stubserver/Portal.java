// Stand-in for the portal server: accounts (MD5 password hashes), log in, password change, the key/value config.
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
            return "修改成功";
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
