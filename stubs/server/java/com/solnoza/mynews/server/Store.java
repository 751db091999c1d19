// Stand-in for the app's backend: its database, in memory.
package com.solnoza.mynews.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's database: tables of JSON rows (fields named as the app's DTOs read
 * them; fields starting with '_' stay on the server), relations ("kind|a|b": fav likes, col
 * collects, fol follows, blk blocks, lose dismissed recommendations, his history, brw browsed,
 * read system-notice marks), commune memberships, captcha and SMS codes, search counts and the
 * stored objects. Every id comes from one counter, so an id names one row of one table.
 */
final class Store {
    static final Gson G = new Gson();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String SECRET = "mynews-stand-in";

    final String base;
    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, JsonObject> byId = new HashMap<>();
    final Set<String> rel = new LinkedHashSet<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Integer> hotwords = new LinkedHashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    private int seq = 10000;

    Store(String base) {
        this.base = base;
        String file = System.getProperty("mynews.seed", "stubs/server/seed.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("\"~/", "\"" + base)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read seed " + file, e);
        }
        Seed.fill(this);
    }

    // ---- rows ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void inc(JsonObject o, String k, int d) {
        o.addProperty(k, Math.max(0, num(o, k) + d));
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k));
            }
        }
        return r;
    }

    /** The public fields of a row. */
    static JsonObject copy(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                r.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return r;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String ago(double hours) {
        return LocalDateTime.now().minusMinutes((long) (hours * 60)).format(TIME);
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject get(String id) {
        return id == null ? null : byId.get(id);
    }

    JsonObject get(String table, String id) {
        JsonObject o = get(id);
        return o != null && table.equals(str(o, "_t")) ? o : null;
    }

    /** The row, or a failure with this message. */
    JsonObject need(String table, String id, String message) {
        JsonObject o = get(table, id);
        if (o == null) {
            throw StandInServer.fail(message);
        }
        return o;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    JsonObject add(String table, JsonObject o) {
        if (str(o, "id").isEmpty()) {
            o.addProperty("id", nextId());
        }
        o.addProperty("_t", table);
        t(table).add(o);
        byId.put(str(o, "id"), o);
        return o;
    }

    void remove(JsonObject o) {
        t(str(o, "_t")).remove(o);
        byId.remove(str(o, "id"));
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Newest first by this time field (ties: the later id first). */
    static List<JsonObject> newest(List<JsonObject> l, String field) {
        l.sort(Comparator.comparing((JsonObject o) -> str(o, field))
                .thenComparing(o -> Long.parseLong("0" + str(o, "id").replaceAll("\\D", ""))).reversed());
        return l;
    }

    static List<JsonObject> most(List<JsonObject> l, String field) {
        l.sort(Comparator.comparing((JsonObject o) -> num(o, field)).reversed());
        return l;
    }

    // ---- relations ----

    boolean has(String k, String a, String b) {
        return a != null && rel.contains(k + "|" + a + "|" + b);
    }

    /** Sets or clears a relation; true if that changed it. */
    boolean set(String k, String a, String b, boolean on) {
        String key = k + "|" + a + "|" + b;
        return on ? rel.add(key) : rel.remove(key);
    }

    /** Sets the relation again as the most recent one. */
    void touch(String k, String a, String b) {
        set(k, a, b, false);
        set(k, a, b, true);
    }

    /** The b of every k|a|b, most recent first. */
    List<String> rels(String k, String a) {
        String p = k + "|" + a + "|";
        List<String> l = new ArrayList<>();
        for (String s : rel) {
            if (s.startsWith(p)) {
                l.add(0, s.substring(p.length()));
            }
        }
        return l;
    }

    /** The a of every k|a|b, most recent first. */
    List<String> relsTo(String k, String b) {
        List<String> l = new ArrayList<>();
        for (String s : rel) {
            if (s.startsWith(k + "|") && s.endsWith("|" + b)) {
                l.add(0, s.substring(k.length() + 1, s.length() - b.length() - 1));
            }
        }
        return l;
    }

    /** The rows named by these ids that belong to this table. */
    List<JsonObject> rows(String table, List<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) {
            JsonObject o = get(table, id);
            if (o != null) {
                l.add(o);
            }
        }
        return l;
    }

    // ---- users and sessions ----

    static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pwd(String password) {
        return sha(SECRET + "|pwd|" + password);
    }

    /** A session token that verifies itself, so it outlives a restart of the server. */
    static String token(String uid) {
        return uid + "." + sha(SECRET + "|" + uid).substring(0, 24);
    }

    String uidOf(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String id = token.substring(0, dot);
        return live(id) != null && token.equals(token(id)) ? id : null;
    }

    /** An account that exists and was not cancelled. */
    JsonObject live(String uid) {
        JsonObject u = get("users", uid);
        return u == null || num(u, "_gone") == 1 ? null : u;
    }

    JsonObject byMobile(String mobile) {
        for (JsonObject u : t("users")) {
            if (num(u, "_gone") == 0 && !mobile.isEmpty() && mobile.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject newUser(String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId());
        for (String k : new String[]{"nickname", "nicknameAudit"}) {
            u.addProperty(k, nickname);
        }
        for (String k : new String[]{"sign", "signAudit", "areaName", "tradeName", "jobName", "mobile", "wxName"}) {
            u.addProperty(k, "");
        }
        u.addProperty("nicknameStatus", 1);
        u.addProperty("signAuditStatus", 1);
        u.addProperty("sex", 0);
        u.addProperty("isVip", 0);
        add("users", u);
        u.addProperty("avatar", base + "img/avatar-" + str(u, "id") + ".png");
        u.addProperty("_created", now());
        return u;
    }

    /** LoginResultDto; reg is set when the call just created the account (a banned one gets "998" on its first use). */
    JsonObject login(JsonObject u, boolean reg) {
        String id = str(u, "id");
        JsonObject o = pick(u, "id", "avatar", "nickname", "nicknameAudit", "nicknameStatus", "signAudit",
                "signAuditStatus", "sign", "sex", "isVip", "areaName", "tradeName", "jobName", "mobile", "wxName");
        o.addProperty("token", token(id));
        o.addProperty("nimId", id);
        o.addProperty("nimToken", sha(SECRET + "|nim|" + id).substring(0, 32));
        o.addProperty("reg", reg ? "1" : "");
        return o;
    }

    /** OtherInformationDto / VipResultDto / DavDto of a user, as the caller sees it. */
    JsonObject user(JsonObject u, String me) {
        String id = str(u, "id");
        JsonObject o = pick(u, "id", "nickname", "avatar", "sign", "sex", "isVip", "tradeName", "jobName",
                "areaName", "coverImage", "content");
        o.addProperty("nimId", id);
        o.addProperty("fansNum", relsTo("fol", id).size());
        o.addProperty("focusNum", rels("fol", id).size());
        int f = has("fol", me, id) ? 1 : 0;
        o.addProperty("focusStatus", f);
        o.addProperty("status", f);
        o.addProperty("blackStatus", has("blk", me, id) ? 1 : 0);
        return o;
    }

    /** UserInfoDto, the author inside a comment. */
    JsonObject uinfo(String uid) {
        JsonObject u = get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatarUrl", str(u, "avatar"));
        o.addProperty("isVip", str(u, "isVip"));
        return o;
    }

    List<JsonObject> users(Predicate<JsonObject> p) {
        return where("users", u -> num(u, "_gone") == 0 && p.test(u));
    }

    // ---- content views ----

    int comments(String targetId) {
        int n = 0;
        for (JsonObject c : t("comments")) {
            n += str(c, "targetId").equals(targetId) ? 1 : 0;
        }
        return n;
    }

    /** NewsDto (a list row) or NewsContentVo (full). */
    JsonObject news(JsonObject n, String me, boolean full) {
        JsonObject o = copy(n);
        String id = str(n, "id");
        o.addProperty("commentNum", comments(id));
        if (full) {
            o.addProperty("isFavour", has("fav", me, id) ? 1 : 0);
            o.addProperty("isCollect", has("col", me, id) ? 1 : 0);
            o.addProperty("path", base + "web/share-news.html?id=" + id);
        } else {
            o.remove("content");
            o.remove("atlasNewsDtos");
        }
        return o;
    }

    /** DynamicCommentDto. */
    JsonObject comment(JsonObject c, String me) {
        String id = str(c, "id");
        String uid = str(c, "userId");
        JsonObject o = pick(c, "content", "publishTime", "userId", "upUserId", "favourCount");
        o.addProperty("commentId", id);
        o.add("userInfoDto", uinfo(uid));
        if (!str(c, "upUserId").isEmpty()) {
            o.add("upUserInfoDto", uinfo(str(c, "upUserId")));
        }
        o.addProperty("isFavour", has("fav", me, id) ? "1" : "");
        o.addProperty("isOwner", uid.equals(me) ? "1" : "0");
        o.addProperty("isAuthor", uid.equals(str(get(str(c, "targetId")), "userId")) ? "1" : "0");
        return o;
    }

    /** MyCommentDto: the comment and what it was written on. */
    JsonObject myComment(JsonObject c) {
        JsonObject o = comment(c, null);
        JsonObject t = get(str(c, "targetId"));
        JsonObject a = new JsonObject();
        a.addProperty("id", str(c, "targetId"));
        String table = str(t, "_t");
        a.addProperty("title", table.equals("news") ? str(t, "title")
                : table.equals("discusses") ? str(t, "discussContent") : str(t, "content"));
        JsonArray imgs = t == null ? null : (JsonArray) (table.equals("dynamics") ? t.get("images") : t.get("imageUrl"));
        JsonElement first = imgs == null || imgs.size() == 0 ? null : imgs.get(0);
        a.addProperty("imageUrl", first == null ? "" : first.isJsonObject() ? str(first.getAsJsonObject(), "url") : first.getAsString());
        o.add("newsAssociationDto", a);
        return o;
    }

    /** The comments on one item, newest first. */
    List<JsonObject> commentsOn(String targetId) {
        return newest(where("comments", c -> str(c, "targetId").equals(targetId)), "publishTime");
    }

    String status(String communeId, String uid) {
        JsonObject m = members.get(communeId + "|" + uid);
        return m == null ? "1" : str(m, "status");
    }

    int memberCount(String communeId) {
        int n = 0;
        for (Map.Entry<String, JsonObject> e : members.entrySet()) {
            n += e.getKey().startsWith(communeId + "|") && str(e.getValue(), "status").equals("3") ? 1 : 0;
        }
        return n;
    }

    /** CommuneDto. */
    JsonObject commune(JsonObject c) {
        JsonObject o = copy(c);
        o.addProperty("communeUserNum", num(c, "_userNum") + memberCount(str(c, "id")));
        return o;
    }

    /** DiscussDto. */
    JsonObject discuss(JsonObject d, String me) {
        JsonObject o = copy(d);
        String uid = str(d, "userId");
        JsonObject u = get(uid);
        o.addProperty("userName", str(u, "nickname"));
        o.addProperty("userImageUrl", str(u, "avatar"));
        o.addProperty("isBigV", num(u, "isVip"));
        o.addProperty("isFollow", has("fol", me, uid) ? 1 : 0);
        o.addProperty("isFavour", has("fav", me, str(d, "id")) ? 1 : 0);
        o.addProperty("commentNum", comments(str(d, "id")));
        o.addProperty("status", me == null ? "1" : status(str(d, "communeId"), me));
        return o;
    }

    /** DynamicResultDto, with the first two comments as a preview. */
    JsonObject dynamic(JsonObject d, String me) {
        JsonObject o = copy(d);
        String id = str(d, "id");
        JsonObject u = get(str(d, "userId"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("isVip", num(u, "isVip"));
        o.addProperty("tradeName", str(u, "tradeName"));
        o.addProperty("flowers", String.valueOf(num(d, "favourNum")));
        o.addProperty("isFlower", has("fav", me, id) ? 1 : 0);
        List<JsonObject> cs = commentsOn(id);
        o.addProperty("comments", String.valueOf(cs.size()));
        JsonArray pre = new JsonArray();
        for (int i = 0; i < Math.min(2, cs.size()); i++) {
            pre.add(comment(cs.get(i), me));
        }
        o.add("comment", pre);
        return o;
    }

    /** TopicVo. */
    JsonObject topic(JsonObject t) {
        JsonObject o = copy(t);
        String id = str(t, "id");
        o.addProperty("discussNum", where("discusses", d -> str(d, "topicId").equals(id)).size());
        return o;
    }

    /** The caller's order of this activity that is paid, if any. */
    JsonObject paidOrder(String me, String activityId) {
        for (JsonObject o : t("orders")) {
            if (str(o, "_uid").equals(me) && str(o, "activityId").equals(activityId) && num(o, "orderStatus") > 0) {
                return o;
            }
        }
        return null;
    }

    /** LeadActivityDto, merged with the fields of an order when one is given. */
    JsonObject activity(JsonObject a, String me, JsonObject order) {
        JsonObject o = copy(a);
        String id = str(a, "id");
        o.addProperty("activityId", id);
        o.addProperty("imageUrlNext", str(a, "imageUrl"));
        o.addProperty("isCollect", has("col", me, id) ? 1 : 0);
        o.addProperty("isBuy", me != null && paidOrder(me, id) != null ? 1 : 0);
        if (order != null) {
            for (Map.Entry<String, JsonElement> e : copy(order).entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("activityId")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        return o;
    }

    /** A platform notice to a user about another user's action. */
    JsonObject notice(String to, String from, String text, String type, String targetId, String targetContent) {
        if (to == null || to.isEmpty() || to.equals(from)) {
            return null;
        }
        JsonObject n = new JsonObject();
        n.addProperty("_uid", to);
        n.addProperty("content", str(get(from), "nickname") + " " + text);
        n.addProperty("targetContent", targetContent.length() > 60 ? targetContent.substring(0, 60) : targetContent);
        n.addProperty("targetId", targetId);
        n.addProperty("type", type);
        n.addProperty("avatarUrl", str(get(from), "avatar"));
        n.addProperty("gmtCreate", now());
        n.addProperty("isView", 0);
        return add("notices", n);
    }

    /** A system notice to one user ("" for everyone). */
    void systemNotice(String to, String content, String time) {
        JsonObject n = new JsonObject();
        n.addProperty("_uid", to);
        n.addProperty("content", content);
        n.addProperty("gmtCreate", time);
        add("sysnotices", n);
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonArray strings(String... s) {
        JsonArray a = new JsonArray();
        for (String x : s) {
            a.add(new JsonPrimitive(x));
        }
        return a;
    }
}
