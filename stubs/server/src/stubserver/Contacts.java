// Stand-in for the contacts server (AppContactProvider): the organisation tree of seed/contacts.json, whose members are
// the accounts of seed/portal.json and the directory's other staff; each user's frequent contacts and groups.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.str;

final class Contacts {
    private static final String SERVICE = "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider";

    static void register(StubServer s) {
        s.api(SERVICE, "getMyDept", (p, a) -> {
            JsonObject me = find(people(s), "userId", str(p, "userId"));
            JsonArray out = new JsonArray();
            for (JsonObject d : list(s, "depts")) {
                if (me != null && str(d, "deptId").equals(str(me, "deptId"))) {
                    out.add(dept(d));
                }
            }
            return out;
        });
        s.api(SERVICE, "frequent", (p, a) -> {
            JsonArray out = new JsonArray();
            JsonElement ids = s.data("contacts").getAsJsonObject("frequent").get(str(p, "userId"));
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                out.add(linkMan(s, find(people(s), "userId", id.getAsString())));
            }
            return out;
        });
        s.api(SERVICE, "depts", (p, a) -> {
            String id = str(p, "deptId");
            JsonObject dept = find(list(s, "depts"), "deptId", id);
            if (dept == null && !"".equals(id)) {
                throw new StubServer.ApiError(3001, "部门不存在");
            }
            JsonArray deep = new JsonArray();
            for (JsonObject d = dept; d != null; d = find(list(s, "depts"), "deptId", str(d, "parentId"))) {
                deep.add(dept(d));
            }
            JsonArray path = new JsonArray();
            for (int i = deep.size() - 1; i >= 0; i--) {
                path.add(deep.get(i));
            }
            JsonArray children = new JsonArray();
            for (JsonObject d : list(s, "depts")) {
                if ("".equals(id) ? str(d, "parentId") == null : id.equals(str(d, "parentId"))) {
                    children.add(dept(d));
                }
            }
            JsonArray members = new JsonArray();
            for (JsonObject u : people(s)) {
                if (!"".equals(id) && id.equals(str(u, "deptId"))) {
                    members.add(linkMan(s, u));
                }
            }
            JsonObject out = new JsonObject();
            out.add("deep", path);
            out.add("deptIds", children);
            out.add("members", members);
            return out;
        });
        s.api(SERVICE, "queryBaseUserInfoByName", (p, a) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : people(s)) {
                if (str(u, "name").contains(str(p, "name"))) {
                    found.add(linkMan(s, u));
                }
            }
            int size = p.get("size").getAsInt(), from = p.get("page").getAsInt() * size;
            return found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
        });
        s.api(SERVICE, "queryBaseUserInfoByUserId", (p, a) -> {
            JsonObject u = find(people(s), "userId", str(p, "targetUserId"));
            if (u == null) {
                throw new StubServer.ApiError(3001, "用户不存在");
            }
            return linkMan(s, u);
        });
        s.api(SERVICE, "queryAppGroup", (p, a) -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : list(s, "groups")) {
                if (str(g, "userId").equals(str(p, "userId"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", g.get("id"));
                    o.add("name", g.get("name"));
                    out.add(o);
                }
            }
            return out;
        });
        s.api(SERVICE, "saveGroup", (p, a) -> {
            JsonObject c = s.data("contacts");
            c.addProperty("groupSeq", c.get("groupSeq").getAsInt() + 1);
            JsonObject g = new JsonObject();
            g.addProperty("id", "g" + c.get("groupSeq").getAsInt());
            g.add("userId", p.get("userId"));
            g.add("name", p.get("groupName"));
            g.add("members", new JsonArray());
            c.getAsJsonArray("groups").add(g);
            return "新建成功";
        });
        s.api(SERVICE, "editGroup", (p, a) -> {
            group(s, str(p, "groupId")).add("name", p.get("groupName"));
            return "修改成功";
        });
        s.api(SERVICE, "delGroup", (p, a) -> {
            for (JsonElement id : p.getAsJsonArray("groupIds")) {
                s.data("contacts").getAsJsonArray("groups").remove(group(s, id.getAsString()));
            }
            return "删除成功";
        });
        s.api(SERVICE, "queryAppGroupFriend", (p, a) -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : group(s, str(p, "groupId")).getAsJsonArray("members")) {
                JsonObject o = new JsonObject();
                o.add("userId", id);
                o.addProperty("name", str(find(people(s), "userId", id.getAsString()), "name"));
                out.add(o);
            }
            return out;
        });
        s.api(SERVICE, "saveAppGroupFriend", (p, a) -> {
            JsonArray members = group(s, str(p, "groupId")).getAsJsonArray("members");
            for (JsonElement id : p.getAsJsonArray("userIds")) {
                if (!members.contains(id)) {
                    members.add(id);
                }
            }
            return "添加成功";
        });
        s.api(SERVICE, "delAppGroupFriend", (p, a) -> {
            JsonArray members = group(s, str(p, "groupId")).getAsJsonArray("members");
            for (JsonElement id : p.getAsJsonArray("userIds")) {
                members.remove(id);
            }
            return "删除成功";
        });
    }

    /** Everyone in the directory: the portal's accounts (realName as name) and the other staff. */
    static List<JsonObject> people(StubServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("portal").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.add("name", u.get("realName"));
            out.add(u);
        }
        out.addAll(list(s, "staff"));
        return out;
    }

    private static List<JsonObject> list(StubServer s, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("contacts").getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject group(StubServer s, String id) throws StubServer.ApiError {
        JsonObject g = find(list(s, "groups"), "id", id);
        if (g == null) {
            throw new StubServer.ApiError(3002, "分组不存在");
        }
        return g;
    }

    private static JsonObject dept(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"deptId", "deptName", "type"}) {
            o.add(key, d.get(key));
        }
        return o;
    }

    private static JsonObject linkMan(StubServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"userId", "name", "account", "officePhone", "mobolePhone"}) {
            o.add(key, u.get(key));
        }
        JsonObject d = find(list(s, "depts"), "deptId", str(u, "deptId"));
        o.addProperty("deptName", d == null ? "" : str(d, "deptName"));
        return o;
    }
}
