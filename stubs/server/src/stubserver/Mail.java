// Stand-in for the mail server (service OamailProvider): a mail store per user over seed/mail.json. A message is held
// once; each user's copy of it is a mailbox entry (type 0 personal folder, 1 inbox, 2 drafts, 3 sent, 4 trash,
// 5 spam) with its own read flag, star and tags. Also per user: folders, tags, blacklist; per message: when each
// recipient first read it, and whether it was recalled.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.str;

final class Mail {
    private static final String SERVICE = "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider";

    static class Msg {
        String messageId, subject = "", content = "", fromUserId, sendTime, levels = "1";
        List<String> recipients = new ArrayList<>(), files = new ArrayList<>();
        /** recipient userId → time (ms) of the first read */
        Map<String, String> reads = new LinkedHashMap<>();
        boolean back;
    }

    static class Box {
        String mailboxId, userId, messageId, type = "1", folderId = "", flagReaded, flagFavorite = "0";
        List<String> tagIds = new ArrayList<>();
    }

    /** A folder {id, name} or a tag {id, name, color}. */
    static class Named {
        String id, name, color;
    }

    static class Store {
        List<Msg> messages = new ArrayList<>();
        /** Entries the seed gives in full; every other one is made as delivery makes it. */
        List<Box> boxes = new ArrayList<>();
        Map<String, List<Named>> folders = new HashMap<>(), tags = new HashMap<>();
        Map<String, List<String>> blacklist = new HashMap<>();
        int next = 100;
        transient StubServer server;
    }

    private interface Call {
        Object call(Store st, JsonObject p, String userId) throws StubServer.ApiError;
    }

    private static JsonObject loaded;
    private static Store store;

    static void register(StubServer s) {
        api(s, "mailboxList", (st, p, u) -> rows(st, p, b -> inBox(b, p)));
        api(s, "messageList", (st, p, u) -> rows(st, p, b -> inBox(b, p) && filter(st, b, str(p, "status"))));
        api(s, "favoriteList", (st, p, u) -> rows(st, p, b -> b.flagFavorite.equals("1") && !b.type.equals("4")));
        api(s, "messageTagList", (st, p, u) -> rows(st, p, b -> b.tagIds.contains(str(p, "tagId")) && !b.type.equals("4")));
        api(s, "mailSearch", (st, p, u) -> rows(st, p, b -> !b.type.equals("2") && hit(st, msg(st, b.messageId),
                p.get("type").getAsInt(), str(p, "key").toLowerCase())));
        api(s, "personal", (st, p, u) -> map("folder", own(st.folders, u), "tag", own(st.tags, u)));
        api(s, "folder", (st, p, u) -> own(st.folders, u));
        api(s, "tag", (st, p, u) -> own(st.tags, u));
        api(s, "message", Mail::message);
        api(s, "read", (st, p, u) -> {
            mine(st, u, ids(p, "messageIds")).forEach(b -> read(st, b, str(p, "flag")));
            return "ok";
        });
        api(s, "readAll", (st, p, u) -> {
            mine(st, u, null).forEach(b -> read(st, b, "1"));
            return "ok";
        });
        api(s, "favorite", (st, p, u) -> {
            mine(st, u, ids(p, "messageIds")).forEach(b -> b.flagFavorite = str(p, "flag"));
            return "ok";
        });
        api(s, "move", Mail::move);
        api(s, "remove", (st, p, u) -> {
            st.boxes.removeAll(mine(st, u, ids(p, "messageIds")));
            return "ok";
        });
        api(s, "recipient", (st, p, u) -> {
            Msg m = sent(st, str(p, "messageId"));
            List<Object> rows = m.recipients.stream().map(r -> map("userId", r, "userName", name(st, r),
                    "flagRead", m.reads.containsKey(r) ? "1" : "0", "readTime", m.reads.getOrDefault(r, ""))).collect(Collectors.toList());
            return map("backStatus", !m.back ? "0" : m.reads.isEmpty() ? "1" : "2", "unbackCount", m.back ? m.reads.size() : 0,
                    "recipients", rows);
        });
        api(s, "back", (st, p, u) -> {
            Msg m = sent(st, str(p, "messageId"));
            m.back = true;
            st.boxes.removeIf(b -> b.messageId.equals(m.messageId) && !b.userId.equals(m.fromUserId)
                    && !m.reads.containsKey(b.userId));
            return "ok";
        });
        api(s, "messageSave", Mail::save);
        api(s, "folderSave", (st, p, u) -> {
            Named f = new Named();
            f.id = "f" + st.next++;
            own(st.folders, u).add(rename(st.folders, u, f, str(p, "name")));
            return "ok";
        });
        api(s, "folderUpdate", (st, p, u) -> {
            rename(st.folders, u, find(st.folders, u, str(p, "folderId"), "文件夹不存在"), str(p, "name"));
            return "ok";
        });
        api(s, "folderRemove", (st, p, u) -> {
            Named f = find(st.folders, u, str(p, "folderId"), "文件夹不存在");
            own(st.folders, u).remove(f);
            mine(st, u, null).stream().filter(b -> b.type.equals("0") && b.folderId.equals(f.id)).forEach(b -> {
                b.type = "1";
                b.folderId = "";
            });
            return "ok";
        });
        api(s, "tagSave", (st, p, u) -> {
            Named t = new Named();
            t.id = "t" + st.next++;
            own(st.tags, u).add(paint(t, p));
            return "ok";
        });
        api(s, "tagUpdate", (st, p, u) -> {
            paint(find(st.tags, u, str(p, "tagId"), "标签不存在"), p);
            return "ok";
        });
        api(s, "tagRemove", (st, p, u) -> {
            Named t = find(st.tags, u, str(p, "tagId"), "标签不存在");
            own(st.tags, u).remove(t);
            mine(st, u, null).forEach(b -> b.tagIds.remove(t.id));
            return "ok";
        });
        Call tagChange = (st, p, u) -> {
            List<String> tagIds = ids(p, "tagIds");
            for (String id : tagIds) {
                find(st.tags, u, id, "标签不存在");
            }
            List<Box> boxes = mine(st, u, ids(p, "messageId"));
            if (boxes.isEmpty()) {
                throw new StubServer.ApiError(3001, "邮件不存在");
            }
            boxes.forEach(b -> b.tagIds = new ArrayList<>(tagIds));
            return "ok";
        };
        api(s, "tagChange", tagChange);
        api(s, "messageTagSave", tagChange);
        api(s, "blacklist", (st, p, u) -> own(st.blacklist, u).stream()
                .map(id -> map("blackUserId", id, "blackUserName", name(st, id))).collect(Collectors.toList()));
        api(s, "blacklistSave", (st, p, u) -> {
            for (String id : ids(p, "blackUserIds")) {
                if (name(st, id) == null) {
                    throw new StubServer.ApiError(3008, "用户不存在");
                }
            }
            ids(p, "blackUserIds").stream().filter(id -> !own(st.blacklist, u).contains(id)).forEach(own(st.blacklist, u)::add);
            return "ok";
        });
        api(s, "blacklistRemove", (st, p, u) -> {
            own(st.blacklist, u).removeAll(ids(p, "blackUserIds"));
            return "ok";
        });
    }

    private static void api(StubServer s, String method, Call call) {
        s.api(SERVICE, method, (p, account) -> call.call(store(s), p, str(p, "userId")));
    }

    /** The store over the current seed state, built again after a reset. */
    private static Store store(StubServer s) {
        JsonObject data = s.data("mail");
        if (data != loaded) {
            loaded = data;
            store = StubServer.GSON.fromJson(data, Store.class);
            store.server = s;
            store.messages.forEach(m -> deliver(store, m));
        }
        return store;
    }

    /**
     * Gives each party of m the entry it lacks: the author one in drafts (levels "0") or sent, each recipient one in
     * the inbox (in spam when the sender is on their blacklist; none when the mail was recalled before they read it).
     */
    private static void deliver(Store st, Msg m) {
        boolean draft = m.levels.equals("0");
        add(st, m, m.fromUserId, draft ? "2" : "3", "1");
        for (String r : draft ? new ArrayList<String>() : m.recipients) {
            if (!m.back || m.reads.containsKey(r)) {
                add(st, m, r, own(st.blacklist, r).contains(m.fromUserId) ? "5" : "1", m.reads.containsKey(r) ? "1" : "0");
            }
        }
    }

    private static void add(Store st, Msg m, String userId, String type, String readed) {
        for (Box b : st.boxes) {
            if (b.userId.equals(userId) && b.messageId.equals(m.messageId)) {
                if (b.flagReaded == null) {
                    b.flagReaded = readed;
                }
                return;
            }
        }
        Box b = new Box();
        b.mailboxId = "b" + st.next++;
        b.userId = userId;
        b.messageId = m.messageId;
        b.type = type;
        b.flagReaded = readed;
        st.boxes.add(b);
    }

    private static Object message(Store st, JsonObject p, String u) throws StubServer.ApiError {
        List<Box> own = mine(st, u, ids(p, "messageId"));
        if (own.isEmpty()) {
            throw new StubServer.ApiError(3001, "邮件不存在");
        }
        Box b = own.get(0);
        Msg m = msg(st, b.messageId);
        List<Box> box = sorted(st, u, x -> x.type.equals(b.type) && x.folderId.equals(b.folderId));
        int i = box.indexOf(b);
        return map("messageId", m.messageId, "mailboxId", b.mailboxId,
                "previousMessageId", i > 0 ? box.get(i - 1).messageId : "",
                "nextMessageId", i < box.size() - 1 ? box.get(i + 1).messageId : "",
                "flagReaded", b.flagReaded, "flagFavorite", b.flagFavorite, "tags", tags(st, b), "recipients", recipients(st, m),
                "message", map("subject", m.subject, "content", m.content, "fromUserId", m.fromUserId,
                        "fromUserName", name(st, m.fromUserId), "sendTime", m.sendTime, "files", files(m)));
    }

    private static Object move(Store st, JsonObject p, String u) throws StubServer.ApiError {
        String type = str(p, "type"), folderId = type.equals("0") ? str(p, "folderId") : "";
        if (type.equals("0")) {
            find(st.folders, u, folderId, "文件夹不存在");
        }
        List<Box> boxes = new ArrayList<>();
        for (String id : ids(p, "mailboxIds")) {
            boxes.add(st.boxes.stream().filter(b -> b.mailboxId.equals(id) && b.userId.equals(u)).findFirst()
                    .orElseThrow(() -> new StubServer.ApiError(3001, "邮件不存在")));
        }
        boxes.forEach(b -> {
            b.type = type;
            b.folderId = folderId;
        });
        return "ok";
    }

    /** Saves a draft (levels "0") or sends (levels "1"), as a new mail or from one of the user's drafts. */
    private static Object save(Store st, JsonObject p, String u) throws StubServer.ApiError {
        String id = str(p, "messageId"), levels = str(p, "levels");
        List<String> to = new ArrayList<>(new LinkedHashSet<>(ids(p, "recipients"))), files = ids(p, "files");
        Msg m = id == null || id.isEmpty() ? new Msg() : msg(st, id);
        if (m == null || m.messageId != null && !(m.levels.equals("0") && m.fromUserId.equals(u))) {
            throw new StubServer.ApiError(3009, "草稿不存在");
        }
        if (levels.equals("1") && to.isEmpty()) {
            throw new StubServer.ApiError(3010, "请添加收件人");
        }
        for (String r : to) {
            if (name(st, r) == null) {
                throw new StubServer.ApiError(3008, "收件人不存在");
            }
        }
        for (String f : files) {
            if (FileStore.name(f) == null) {
                throw new StubServer.ApiError(3011, "附件不存在");
            }
        }
        if (m.messageId == null) {
            m.messageId = "m" + st.next++;
            m.fromUserId = u;
            st.messages.add(m);
        }
        m.subject = str(p, "subject") == null ? "" : str(p, "subject");
        m.content = str(p, "content") == null ? "" : str(p, "content");
        m.recipients = to;
        m.files = files;
        m.levels = levels;
        m.sendTime = String.valueOf(System.currentTimeMillis());
        if (levels.equals("1")) {
            st.boxes.removeIf(b -> b.messageId.equals(m.messageId));
        }
        deliver(st, m);
        return new HashMap<>();
    }

    private static void read(Store st, Box b, String flag) {
        b.flagReaded = flag;
        Msg m = msg(st, b.messageId);
        if (flag.equals("1") && m.levels.equals("1") && m.recipients.contains(b.userId)) {
            m.reads.putIfAbsent(b.userId, String.valueOf(System.currentTimeMillis()));
        }
    }

    /** The user's entries, newest first, filtered, one page of them as list rows. */
    private static List<Object> rows(Store st, JsonObject p, Predicate<Box> filter) {
        List<Box> all = sorted(st, str(p, "userId"), filter);
        int size = p.get("size").getAsInt(), from = Math.min(p.get("page").getAsInt() * size, all.size());
        return all.subList(from, Math.min(from + size, all.size())).stream().map(b -> row(st, b)).collect(Collectors.toList());
    }

    private static List<Box> sorted(Store st, String u, Predicate<Box> filter) {
        return mine(st, u, null).stream().filter(filter)
                .sorted(Comparator.comparing(b -> -Long.parseLong(msg(st, b.messageId).sendTime))).collect(Collectors.toList());
    }

    /** The user's entries (of these messages, when given). */
    private static List<Box> mine(Store st, String u, List<String> messageIds) {
        return st.boxes.stream().filter(b -> b.userId.equals(u) && (messageIds == null || messageIds.contains(b.messageId)))
                .collect(Collectors.toList());
    }

    private static boolean inBox(Box b, JsonObject p) {
        return b.type.equals(str(p, "type")) && (!b.type.equals("0") || b.folderId.equals(str(p, "folderId")));
    }

    /** status "0" unread, "1" starred, "2" with attachments, "" all */
    private static boolean filter(Store st, Box b, String status) {
        switch (status) {
            case "0":
                return b.flagReaded.equals("0");
            case "1":
                return b.flagFavorite.equals("1");
            case "2":
                return !msg(st, b.messageId).files.isEmpty();
            default:
                return true;
        }
    }

    /** Search type 0 body text, 1 sender (name or account), 2 subject, 3 a recipient's name. */
    private static boolean hit(Store st, Msg m, int type, String key) {
        String text = type == 0 ? summary(m.content, Integer.MAX_VALUE) : type == 1 ? name(st, m.fromUserId) + " " + user(st, m.fromUserId).get("account").getAsString()
                : type == 2 ? m.subject : m.recipients.stream().map(r -> name(st, r)).collect(Collectors.joining(" "));
        return text.toLowerCase().contains(key);
    }

    private static Map<String, Object> row(Store st, Box b) {
        Msg m = msg(st, b.messageId);
        return map("messageId", m.messageId, "mailboxId", b.mailboxId, "subject", m.subject, "content", summary(m.content, 60),
                "fromUserId", m.fromUserId, "fromUserName", name(st, m.fromUserId), "sendTime", m.sendTime,
                "flagReaded", b.flagReaded, "flagFavorite", b.flagFavorite, "recipients", recipients(st, m),
                "files", files(m), "tags", tags(st, b));
    }

    private static String summary(String html, int max) {
        String text = html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
        return text.length() > max ? text.substring(0, max) : text;
    }

    private static List<Object> recipients(Store st, Msg m) {
        return m.recipients.stream().map(r -> map("userId", r, "name", name(st, r))).collect(Collectors.toList());
    }

    private static List<Object> files(Msg m) {
        return m.files.stream().map(f -> map("id", f, "fileId", f, "name", FileStore.name(f))).collect(Collectors.toList());
    }

    private static List<Named> tags(Store st, Box b) {
        return own(st.tags, b.userId).stream().filter(t -> b.tagIds.contains(t.id)).collect(Collectors.toList());
    }

    private static Msg msg(Store st, String id) {
        return st.messages.stream().filter(m -> m.messageId.equals(id)).findFirst().orElse(null);
    }

    /** A sent (not draft) message, for its status and recall. */
    private static Msg sent(Store st, String id) throws StubServer.ApiError {
        Msg m = msg(st, id);
        if (m == null || !m.levels.equals("1")) {
            throw new StubServer.ApiError(3001, "邮件不存在");
        }
        return m;
    }

    private static <T> List<T> own(Map<String, List<T>> perUser, String u) {
        return perUser.computeIfAbsent(u, k -> new ArrayList<>());
    }

    private static Named find(Map<String, List<Named>> perUser, String u, String id, String missing) throws StubServer.ApiError {
        return own(perUser, u).stream().filter(n -> n.id.equals(id)).findFirst()
                .orElseThrow(() -> new StubServer.ApiError(3003, missing));
    }

    /** Names folder f, refusing a blank name or one another folder of the user has. */
    private static Named rename(Map<String, List<Named>> folders, String u, Named f, String name) throws StubServer.ApiError {
        if (name == null || name.trim().isEmpty()) {
            throw new StubServer.ApiError(3004, "请输入文件夹名称");
        }
        if (own(folders, u).stream().anyMatch(o -> o != f && o.name.equals(name.trim()))) {
            throw new StubServer.ApiError(3005, "文件夹已存在");
        }
        f.name = name.trim();
        return f;
    }

    private static Named paint(Named t, JsonObject p) throws StubServer.ApiError {
        String name = str(p, "name"), color = str(p, "color");
        if (name == null || name.trim().isEmpty() || color == null || !color.matches("#[0-9a-fA-F]{6}")) {
            throw new StubServer.ApiError(3006, "请输入标签名称并选择颜色");
        }
        t.name = name.trim();
        t.color = color;
        return t;
    }

    /** A user of the directory (Contacts.people: the portal accounts and the contacts' other staff), or null. */
    private static JsonObject user(Store st, String userId) {
        for (JsonObject u : Contacts.people(st.server)) {
            if (u.get("userId").getAsString().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The user's real name, or null for an unknown user. */
    private static String name(Store st, String userId) {
        JsonObject u = user(st, userId);
        return u == null ? null : u.get("name").getAsString();
    }

    /** A JSON string array of the param as a list (a single string as a list of one; absent: empty). */
    private static List<String> ids(JsonObject p, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> ids.add(x.getAsString()));
        } else if (e != null && !e.isJsonNull()) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
