// Stand-in for the app's backend: the admin-made content, loaded from stubs/server/seed.json.
package com.solnoza.mynews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solnoza.mynews.server.Store.num;
import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the backend's admin data: fills the Store from seed.json, which holds the plain
 * facts (users, labels, columns with title patterns, names of communes, projects and activities,
 * sentences); the repetitive rows (news, ads, topics, discussions, dynamics, comments...) are
 * built here from them, so that every list has more than one page.
 */
final class Seed {
    private Seed() {
    }

    static List<String> list(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            l.add(e.getAsString());
        }
        return l;
    }

    /** The name of a label (area, trade, job) by id, "" if none. */
    static String label(Store st, String kind, String id) {
        for (JsonElement e : st.seed.getAsJsonObject("labels").getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    static JsonObject image(String url, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("width", w);
        o.addProperty("height", h);
        return o;
    }

    static void fill(Store st) {
        JsonObject s = st.seed;
        String b = st.base;
        List<String> regions = list(s, "regions");
        List<String> sentences = list(s, "sentences");
        List<String> moments = list(s, "moments");
        List<String> replies = list(s, "replies");
        List<String> sources = list(s, "sources");

        // users, their labels, and who follows whom (a banned account takes part in nothing)
        List<JsonObject> us = new ArrayList<>();
        List<String> vips = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String id = str(u, "id");
            u.addProperty("_pwd", Store.pwd(str(s, "password")));
            u.addProperty("avatar", b + "img/avatar-" + id + ".png");
            u.addProperty("coverImage", b + "img/cover-" + id + ".png");
            for (String kind : new String[]{"area", "trade", "job"}) {
                u.addProperty(kind + "Name", label(st, kind, str(u, kind + "Id")));
            }
            u.addProperty("nicknameAudit", str(u, "nickname"));
            u.addProperty("nicknameStatus", 1);
            u.addProperty("signAudit", str(u, "sign"));
            u.addProperty("signAuditStatus", 1);
            u.addProperty("wxName", "");
            if (num(u, "isVip") == 1) {
                u.addProperty("content", "<p>" + str(u, "nickname") + "，" + str(u, "sign") + "。</p><p>"
                        + sentences.get(us.size() % sentences.size()) + "</p>");
                vips.add(id);
            }
            st.add("users", u);
            if (num(u, "banned") == 0) {
                us.add(u);
            }
        }
        int n = us.size();
        for (int k = 0; k < n; k++) {
            String id = str(us.get(k), "id");
            st.set("fol", id, str(us.get((k + 1) % n), "id"), true);
            if (k % 2 == 0) {
                st.set("fol", id, str(us.get((k + 3) % n), "id"), true);
            }
            for (int j = 0; j < 4 && num(us.get(k), "isVip") == 0; j++) {
                st.set("fol", id, vips.get(j), true);
            }
        }

        // columns: news of the home and video columns, ads of the think-tank columns
        for (JsonElement ce : s.getAsJsonArray("columns")) {
            JsonObject col = ce.getAsJsonObject();
            String kind = str(col, "kind");
            int cid = num(col, "id");
            List<String> titles = list(col, "titles");
            if (kind.equals("tank")) {
                for (int i = 0; i < 12; i++) {
                    advise(st, String.format(titles.get(i % titles.size()), regions.get((i + cid) % regions.size())), cid);
                }
                continue;
            }
            String special = null;
            int count = kind.equals("video") ? 12 : 14;
            for (int i = 0; i < count; i++) {
                String key = cid + "-" + i;
                int type = kind.equals("video") ? (i == 0 ? 4 : 3) : cid == 1 && i == 0 ? 5 : i % 4 == 2 ? 2 : 1;
                JsonObject x = new JsonObject();
                x.addProperty("columnId", cid);
                x.addProperty("type", type);
                x.addProperty("title", (type == 5 ? "专题：" : "")
                        + String.format(titles.get(i % titles.size()), regions.get((i + cid) % regions.size())));
                x.addProperty("sourceName", sources.get(i % sources.size()));
                x.addProperty("sourceUrl", "");
                x.addProperty("viewsNum", (i * 37 + cid * 11) % 500 + 20);
                x.addProperty("favourNum", (i * 7 + cid) % 30);
                x.addProperty("gmtCreate", Store.ago(i * 5 + cid + 1));
                x.addProperty("describe", sentences.get((i + cid) % sentences.size()));
                x.addProperty("adUrl", "");
                JsonArray imgs = new JsonArray();
                for (int j = 0; j < (i % 3 == 0 ? 3 : 1); j++) {
                    imgs.add(b + "img/news-" + key + "-" + j + ".png");
                }
                x.add("imageUrl", imgs);
                if (type == 3 || type == 4) {
                    x.addProperty("content", b + "media/news-" + key + ".mp4");
                } else {
                    StringBuilder html = new StringBuilder();
                    for (int j = 0; j < 4; j++) {
                        html.append("<p>").append(sentences.get((i + j * 3) % sentences.size())).append("</p>");
                    }
                    x.addProperty("content", html.toString());
                }
                if (type == 2) {
                    JsonArray atlas = new JsonArray();
                    for (int j = 0; j < 3; j++) {
                        JsonObject a = new JsonObject();
                        a.addProperty("imageUrl", b + "img/atlas-" + key + "-" + j + ".png");
                        a.addProperty("describe", sentences.get((i + j) % sentences.size()));
                        atlas.add(a);
                    }
                    x.add("atlasNewsDtos", atlas);
                }
                if (type == 4) {
                    x.addProperty("startTime", Store.ago(-24));
                    x.addProperty("endTime", Store.ago(-26));
                }
                x.addProperty("_hot", kind.equals("home") && i % 5 == 1 ? 1 : 0);
                x.addProperty("_banner", kind.equals("home") && i % 6 == 0 ? 1 : 0);
                if (special != null && i >= 4 && i <= 6) {
                    x.addProperty("_special", special);
                }
                st.add("news", x);
                if (type == 5) {
                    special = str(x, "id");
                }
                for (int j = 0; i < 3 && kind.equals("home") && j < 2; j++) {
                    JsonObject c = comment(st, str(x, "id"), str(us.get((i + j + cid) % n), "id"),
                            replies.get((i + j) % replies.size()), i * 5 + cid - j * 0.5);
                    if (j == 1) {
                        reply(st, c, str(us.get((i + cid + 5) % n), "id"), replies.get((i + 3) % replies.size()));
                    }
                }
            }
        }
        for (String title : list(s, "advises")) {
            advise(st, title, 0);
        }

        // communes with their IM group, members, topics and discussions
        List<String> communes = list(s, "communes");
        List<String> topics = list(s, "topics");
        for (int c = 0; c < communes.size(); c++) {
            String name = communes.get(c);
            String id = String.valueOf(301 + c);
            JsonObject co = new JsonObject();
            co.addProperty("id", id);
            co.addProperty("name", name + "公社");
            co.addProperty("details", name + "领域的交流社区，汇聚专家、企业与从业者，分享政策、案例和经验。");
            co.addProperty("imageUrl", b + "img/commune-" + id + ".png");
            co.addProperty("_show", c < 6 ? 1 : 0);
            co.addProperty("_userNum", (c * 17) % 90 + 30);
            st.add("communes", co);
            List<String> mem = new ArrayList<>();
            for (int k = 0; k < n; k++) {
                if ((k + c) % 3 == 0) {
                    JsonObject m = new JsonObject();
                    m.addProperty("status", "3");
                    m.addProperty("addCommuneTime", Store.ago(24 * (k + c + 3)));
                    st.members.put(id + "|" + str(us.get(k), "id"), m);
                    mem.add(str(us.get(k), "id"));
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("communeId", id);
            g.addProperty("communeName", name + "公社");
            g.addProperty("groupName", name + "交流群");
            g.addProperty("nimGroupId", "7" + id);
            g.addProperty("relationId", id);
            g.addProperty("gmtCreate", Store.ago(24 * 40));
            g.addProperty("hasJoined", false);
            st.add("groups", g);
            for (int t = 0; t < topics.size(); t++) {
                JsonObject tp = new JsonObject();
                tp.addProperty("communeId", id);
                tp.addProperty("communeName", name + "公社");
                tp.addProperty("topicName", String.format(topics.get(t), name));
                tp.addProperty("viewNum", (c * 13 + t * 7) % 200 + 10);
                st.add("topics", tp);
                for (int d = 0; d < 4; d++) {
                    JsonObject x = new JsonObject();
                    x.addProperty("userId", mem.get((t + d) % mem.size()));
                    x.addProperty("topicId", str(tp, "id"));
                    x.addProperty("topicName", str(tp, "topicName"));
                    x.addProperty("communeId", id);
                    x.addProperty("communeName", name + "公社");
                    x.addProperty("discussContent", sentences.get((c + t + d) % sentences.size()) + moments.get((c + d) % moments.size()));
                    JsonArray imgs = new JsonArray();
                    if (d % 2 == 0) {
                        imgs.add(image(b + "img/discuss-" + id + "-" + t + "-" + d + ".png", 480, 270));
                    }
                    x.add("imageUrl", imgs);
                    x.addProperty("gmtCreate", Store.ago(c * 3 + t * 2 + d * 0.5 + 1));
                    x.addProperty("favourNum", (c + t + d) % 9);
                    x.addProperty("viewNum", (c * 7 + t * 5 + d * 3) % 120 + 5);
                    st.add("discusses", x);
                    if (d == 0) {
                        comment(st, str(x, "id"), str(us.get((c + t) % n), "id"), replies.get((c + t) % replies.size()), c * 3 + t * 2);
                    }
                }
            }
        }

        // dynamics
        for (int i = 0; i < 24; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("userId", str(us.get(i % n), "id"));
            x.addProperty("content", moments.get(i % moments.size()));
            x.addProperty("gmtCreate", Store.ago(i * 2 + 0.5));
            x.addProperty("favourNum", i * 3 % 17);
            JsonArray imgs = new JsonArray();
            for (int j = 0; i % 3 == 0 && j < i / 3 % 3 + 1; j++) {
                imgs.add(image(b + "img/dynamic-" + i + "-" + j + ".png", 480, 270));
            }
            x.add("images", imgs);
            x.addProperty("videoPath", "");
            x.addProperty("videoStatus", 1);
            x.addProperty("coverImage", "");
            x.addProperty("coverWidth", 0);
            x.addProperty("coverHeight", 0);
            st.add("dynamics", x);
            for (int j = 0; i % 2 == 0 && j < 2; j++) {
                comment(st, str(x, "id"), str(us.get((i + j + 2) % n), "id"), replies.get((i + j) % replies.size()), i * 2 + 0.4 - j * 0.2);
            }
        }

        // activities (courses), orders and questions
        List<String> acts = list(s, "activities");
        for (int i = 0; i < acts.size(); i++) {
            String id = String.valueOf(601 + i);
            double start = i < 6 ? -24 * (i * 7 + 5) : 24 * (i * 10);
            JsonObject a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("title", acts.get(i));
            a.addProperty("imageUrl", b + "img/activity-" + id + ".png");
            a.addProperty("directSeedUrl", b + "media/activity-" + id + ".mp4");
            a.addProperty("price", i % 3 == 0 ? 0 : (i + 1) * 5000);
            a.addProperty("person", (i * 23) % 300 + 12);
            a.addProperty("creatTime", Store.ago(24 * (40 - i)));
            a.addProperty("startTime", Store.ago(start));
            a.addProperty("endTime", Store.ago(start - 8));
            a.addProperty("address", regions.get(i % regions.size()) + "国际会议中心");
            a.addProperty("content", "<h3>" + acts.get(i) + "</h3><p>" + sentences.get(i % sentences.size()) + "</p><p>"
                    + sentences.get((i + 4) % sentences.size()) + "</p>");
            a.addProperty("type", 1);
            a.addProperty("columnId", 0);
            a.addProperty("_featured", i < 3 ? 1 : 0);
            a.addProperty("_parent", i == 3 || i == 4 ? "601" : "");
            st.add("activities", a);
        }
        for (JsonElement e : s.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("id", str(o, "orderId"));
            o.addProperty("_uid", str(o, "userId"));
            o.addProperty("activityId", String.valueOf(601 + num(o, "activity")));
            o.remove("userId");
            o.remove("activity");
            st.add("orders", o);
        }
        int q = 0;
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject act = st.get(String.valueOf(601 + num(src, "activity")));
            JsonObject x = question(st, str(act, "id"), str(src, "userId"), str(src, "content"), Store.ago(30 - q++));
            if (!str(src, "answer").isEmpty()) {
                x.addProperty("answerContent", str(src, "answer"));
                x.addProperty("answerTime", Store.ago(20 - q));
            }
        }

        // think-tank news activities (policy / experience / case libraries) and their bindings
        List<JsonObject> retis = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("tank")) {
            JsonObject lib = e.getAsJsonObject();
            List<String> titles = list(lib, "titles");
            for (int i = 0; i < 12; i++) {
                JsonObject x = new JsonObject();
                x.addProperty("columnId", str(lib, "id"));
                x.addProperty("columnName", str(lib, "name"));
                x.addProperty("title", String.format(titles.get(i % titles.size()), regions.get((i * 5) % regions.size())));
                x.addProperty("introduce", sentences.get((i + 2) % sentences.size()));
                x.addProperty("imageUrl", b + "img/library-" + str(lib, "id") + "-" + i + ".png");
                x.addProperty("createTime", Store.ago(i * 30 + num(lib, "id")));
                x.addProperty("isTop", i < 4 ? 1 : 0);
                int state = i % 5 == 3 ? 2 : 1;
                x.addProperty("activityState", state);
                x.addProperty("content", state == 2 ? b + "media/library-" + str(lib, "id") + "-" + i + ".mp4"
                        : "<p>" + sentences.get(i % sentences.size()) + "</p><p>" + sentences.get((i + 5) % sentences.size()) + "</p>");
                x.addProperty("url", "");
                retis.add(st.add("retis", x));
            }
        }
        for (int type = 1; type <= 18; type++) {
            for (int j = 0; j < 2; j++) {
                JsonObject r = retis.get((type * 2 + j) % retis.size());
                JsonObject x = new JsonObject();
                x.addProperty("activityType", type);
                x.addProperty("title", str(r, "title"));
                x.addProperty("imageUrl", str(r, "imageUrl"));
                x.addProperty("htmlUrl", "");
                x.addProperty("newsActivityId", str(r, "id"));
                st.add("binds", x);
            }
        }

        // projects
        List<String> projects = list(s, "projects");
        for (int i = 0; i < projects.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", st.nextId());
            p.addProperty("projectId", str(p, "id"));
            p.addProperty("projectName", projects.get(i));
            p.addProperty("projectImageUrl", b + "img/project-" + i + ".png");
            p.addProperty("createTime", Store.ago(24 * (i * 3 + 1)));
            p.addProperty("_commune", String.valueOf(301 + i % 4));
            p.addProperty("_owner", vips.get(i % vips.size()));
            p.addProperty("_views", (i * 19) % 100);
            p.addProperty("_content", sentences.get(i % sentences.size()) + sentences.get((i + 3) % sentences.size()));
            st.add("projects", p);
        }

        // the notices the seeded comments would have sent
        for (JsonObject c : new ArrayList<>(st.t("comments"))) {
            JsonObject item = st.get(str(c, "targetId"));
            String[] kind = NewsApi.KINDS.get(str(item, "_t"));
            boolean reply = !str(c, "upUserId").isEmpty();
            JsonObject x = st.notice(reply ? str(c, "upUserId") : str(item, "userId"), str(c, "userId"),
                    reply ? "回复了你的评论" : "评论了你的" + kind[1], kind[0], str(item, "id"), str(c, "content"));
            if (x != null) {
                x.addProperty("gmtCreate", str(c, "publishTime"));
                x.addProperty("isView", st.t("notices").size() % 2);
            }
        }
        int k = 0;
        for (String text : list(s, "notices")) {
            st.systemNotice("", text, Store.ago(24 * ++k));
        }
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("hotwords").entrySet()) {
            st.hotwords.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    static void advise(Store st, String title, int columnId) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("columnId", columnId);
        st.add("advises", a);
        a.addProperty("imageUrl", st.base + "img/ad-" + str(a, "id") + ".png");
        a.addProperty("address", st.base + "web/ad.html?id=" + str(a, "id"));
    }

    /** A comment on a news item, dynamic or discussion. */
    static JsonObject comment(Store st, String targetId, String uid, String content, double hoursAgo) {
        JsonObject c = new JsonObject();
        c.addProperty("targetId", targetId);
        c.addProperty("rootId", "");
        c.addProperty("userId", uid);
        c.addProperty("upUserId", "");
        c.addProperty("content", content);
        c.addProperty("publishTime", Store.ago(hoursAgo));
        c.addProperty("favourCount", 0);
        return st.add("comments", c);
    }

    /** A reply to a comment: same item, same thread, addressed to that comment's author. */
    static JsonObject reply(Store st, JsonObject to, String uid, String content) {
        JsonObject c = comment(st, str(to, "targetId"), uid, content, 0);
        String root = str(to, "rootId");
        c.addProperty("rootId", root.isEmpty() ? str(to, "id") : root);
        c.addProperty("upUserId", str(to, "userId"));
        return c;
    }

    /** LeadActivityQuesResDto. */
    static JsonObject question(Store st, String activityId, String uid, String content, String time) {
        JsonObject x = new JsonObject();
        x.addProperty("id", st.nextId());
        x.addProperty("questionId", str(x, "id"));
        x.addProperty("activityId", activityId);
        x.addProperty("_uid", uid);
        x.addProperty("questionName", str(st.get(uid), "nickname"));
        x.addProperty("questionTime", time);
        x.addProperty("questionContent", content);
        x.addProperty("answerContent", "");
        x.addProperty("answerTime", "");
        x.addProperty("answerName", "客服");
        x.addProperty("activityTitle", str(st.get(activityId), "title"));
        x.addProperty("isShow", 1);
        return st.add("aquestions", x);
    }
}
