// Stand-in for the app's backend: communes, topics, discussions and dynamics (endpoints).
package com.solnoza.mynews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.solnoza.mynews.server.StandInServer.fail;
import static com.solnoza.mynews.server.Store.num;
import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the backend's community services: communes and membership (a request to join is
 * pending until the next status query approves it), their IM groups, topics and discussions, and
 * the dynamics (short posts) with images, likes and comments.
 */
final class CommunityApi {
    private CommunityApi() {
    }

    /** A JSON array posted as a string ("[{url,width,height}]"); [] when absent or unreadable. */
    static JsonArray images(String json) {
        try {
            return json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static JsonObject discussPage(Store st, Req r, Predicate<JsonObject> p, boolean byFavour) {
        String me = r.uid();
        List<JsonObject> l = Store.newest(st.where("discusses", p), "gmtCreate");
        if (byFavour) {
            Store.most(l, "favourNum");
        }
        return r.page(l, d -> st.discuss(d, me));
    }

    static JsonObject dynamicPage(Store st, Req r, String me, Predicate<JsonObject> p) {
        return r.page(Store.newest(st.where("dynamics", d -> st.live(str(d, "userId")) != null
                && !st.has("blk", me, str(d, "userId")) && p.test(d)), "gmtCreate"), d -> st.dynamic(d, me));
    }

    static JsonObject commentPage(Store st, Req r) {
        String me = r.uid();
        return r.page(st.commentsOn(r.s("id")), c -> st.comment(c, me));
    }

    static void register(StandInServer srv) {
        Store st = srv.st;

        srv.on(Config.NEW_COMMUNE_LIST, r -> r.page(st.where("communes", c -> str(c, "name").contains(r.s("communeName"))
                && (!r.s("isShow").equals("1") || num(c, "_show") == 1)), st::commune));
        srv.on(Config.NEW_URL_MY_COMMUNE_LIST, r -> {
            String me = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : st.members.entrySet()) {
                if (e.getKey().endsWith("|" + me)) {
                    JsonObject o = st.commune(st.get(e.getKey().substring(0, e.getKey().indexOf('|'))));
                    o.addProperty("status", str(e.getValue(), "status").equals("3") ? 1 : 2);
                    o.addProperty("addCommuneTime", str(e.getValue(), "addCommuneTime"));
                    l.add(0, o);
                }
            }
            return r.page(l, o -> o);
        });
        srv.on(Config.NEW_URL_COMMUNE_STATUS, r -> {
            String cid = r.s("communeId").isEmpty() ? r.s("_tail") : r.s("communeId");
            String me = r.uid();
            JsonObject m = st.members.get(cid + "|" + me);
            if (m != null && str(m, "status").equals("2")) {
                m.addProperty("status", "3");
            }
            return me == null ? "1" : st.status(cid, me);
        });
        srv.on(Config.NEW_URL_COMMUNE_INSERT, r -> {
            String me = r.me();
            String cid = str(st.need("communes", r.s("communeId"), "公社不存在"), "id");
            if (st.status(cid, me).equals("1")) {
                JsonObject m = new JsonObject();
                m.addProperty("status", "2");
                m.addProperty("addCommuneTime", Store.now());
                st.members.put(cid + "|" + me, m);
            }
            r.msg = "已提交申请";
            return null;
        });
        srv.on(Config.NEW_URL_COMMUNE_DELETE, r -> {
            st.members.remove(r.s("communeId") + "|" + r.me());
            r.msg = "退出公社成功";
            return null;
        });
        srv.on(Config.NEW_COLUMN_CHART, r -> {
            List<JsonObject> l = new ArrayList<>();
            st.t("communes").forEach(c -> l.add(st.commune(c)));
            return UserApi.top(Store.most(l, "communeUserNum"), 10, c -> c);
        });
        srv.on(Config.NEW_GROUP_SEARCH, r -> {
            String key = r.s("key");
            return r.page(st.where("groups", g -> (r.s("communeId").isEmpty() || r.s("communeId").equals(str(g, "communeId")))
                    && (str(g, "groupName").contains(key) || str(g, "nimGroupId").equals(key))), Store::copy);
        });

        // topics
        srv.on(Config.NEW_URL_TOPIC_TOP, r -> {
            List<JsonObject> l = new ArrayList<>();
            st.where("topics", t -> str(t, "communeId").equals(r.s("communeId"))).forEach(t -> l.add(st.topic(t)));
            return r.page(Store.most(l, "discussNum"), t -> t);
        });
        srv.on(Config.NEW_URL_TOPIC_MES, r -> st.topic(st.need("topics", r.s("topicId"), "话题不存在")));
        srv.on(Config.NEW_URL_TOPIC_THINK, r -> {
            String text = r.s("topicName").replace("#", "").trim();
            List<JsonObject> l = new ArrayList<>();
            st.where("topics", t -> str(t, "communeId").equals(r.s("communeId")) && !text.isEmpty()
                    && str(t, "topicName").contains(text)).forEach(t -> l.add(st.topic(t)));
            return UserApi.top(l, 10, t -> t);
        });
        srv.on(Config.NEW_TOPIC_CLICK, r -> {
            Store.inc(st.need("topics", r.s("targetId"), "话题不存在"), "viewNum", 1);
            return null;
        });

        // discussions
        srv.on(Config.NEW_URL_DISCUSS_INSERT, r -> {
            String me = r.me();
            JsonObject c = st.need("communes", r.s("communeId"), "公社不存在");
            String cid = str(c, "id");
            if (!st.status(cid, me).equals("3")) {
                throw fail("加入公社后才能发布话题");
            }
            String name = r.s("topicName").replace("#", "").trim();
            if (name.isEmpty() || r.s("discussContent").isEmpty()) {
                throw fail("请填写话题和内容");
            }
            JsonObject topic = null;
            for (JsonObject t : st.where("topics", t -> str(t, "communeId").equals(cid) && str(t, "topicName").equals(name))) {
                topic = t;
            }
            if (topic == null) {
                topic = new JsonObject();
                topic.addProperty("communeId", cid);
                topic.addProperty("communeName", str(c, "name"));
                topic.addProperty("topicName", name);
                topic.addProperty("viewNum", 0);
                st.add("topics", topic);
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", me);
            d.addProperty("topicId", str(topic, "id"));
            d.addProperty("topicName", name);
            d.addProperty("communeId", cid);
            d.addProperty("communeName", str(c, "name"));
            d.addProperty("discussContent", r.s("discussContent"));
            d.add("imageUrl", images(r.s("imageUrl")));
            d.addProperty("gmtCreate", Store.now());
            d.addProperty("favourNum", 0);
            d.addProperty("viewNum", 0);
            st.add("discusses", d);
            r.msg = "发布成功";
            return null;
        });
        srv.on(Config.NEW_URL_DISCUSS_LIST, r -> {
            String text = r.s("topicName");
            return discussPage(st, r, d -> (r.s("communeId").isEmpty() || r.s("communeId").equals(str(d, "communeId")))
                    && (str(d, "topicName").contains(text) || str(d, "discussContent").contains(text)), false);
        });
        srv.on(Config.NEW_URL_DISCUSS_GOOD, r -> discussPage(st, r, d -> str(d, "topicId").equals(r.s("topicId")), true));
        srv.on(Config.NEW_URL_DISCUSS_TIME, r -> discussPage(st, r, d -> str(d, "topicId").equals(r.s("topicId")), false));
        srv.on(Config.NEW_URL_DISCUSS_USER, r -> discussPage(st, r, d -> str(d, "userId").equals(r.s("userId")), false));
        srv.on(Config.NEW_URL_MY_DISCUSS, r -> {
            String me = r.me();
            return discussPage(st, r, d -> str(d, "userId").equals(me), false);
        });
        srv.on(Config.NEW_URL_DISCUSS_LIST_EXPERT, r -> discussPage(st, r, d -> num(st.get(str(d, "userId")), "isVip") == 1, false));
        srv.on(Config.NEW_URL_DISCUSS_MES, r -> st.discuss(st.need("discusses", r.s("id"), "内容已删除"), r.uid()));
        srv.on(Config.NEW_DISCUSS_CLICK, r -> {
            Store.inc(st.need("discusses", r.s("targetId"), "内容已删除"), "viewNum", 1);
            return null;
        });
        srv.on(Config.NEW_DISCUSS_FAVOUR_INSERT, r -> NewsApi.like(st, r, "discusses", true));
        srv.on(Config.NEW_DISCUSS_FAVOUR_CANCEL, r -> NewsApi.like(st, r, "discusses", false));
        srv.on(Config.NEW_DISCUSS_COMMENT_LIST, r -> commentPage(st, r));
        srv.on(Config.NEW_DISCUSS_COMMENT_SEND, r -> NewsApi.send(st, r, "discusses"));
        srv.on(Config.NEW_DISCUSS_COMMENT_DELETE, r -> NewsApi.delete(st, r));
        srv.on(Config.NEW_MY_DISCUSS_COMMENT_LIST, r -> NewsApi.mine(st, r, "discusses"));

        // dynamics
        srv.on(Config.NEW_DYNAMIC_INSERT, r -> {
            String me = r.me();
            JsonArray imgs = images(r.s("imageJson"));
            if (r.s("content").isEmpty() && imgs.size() == 0 && r.s("videoPath").isEmpty()) {
                throw fail("请输入内容");
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", me);
            d.addProperty("content", r.s("content"));
            d.addProperty("gmtCreate", Store.now());
            d.addProperty("favourNum", 0);
            d.add("images", imgs);
            d.addProperty("videoPath", r.s("videoPath"));
            d.addProperty("videoStatus", 1);
            d.addProperty("coverImage", r.s("coverImage"));
            d.addProperty("coverWidth", r.i("coverWidth", 0));
            d.addProperty("coverHeight", r.i("coverHeight", 0));
            st.add("dynamics", d);
            r.msg = "发布成功";
            return null;
        });
        srv.on(Config.NEW_DYNAMIC_LIST, r -> dynamicPage(st, r, r.uid(), d -> true));
        srv.on(Config.NEW_DYNAMIC_FOCUS_LIST, r -> {
            String me = r.me();
            return dynamicPage(st, r, me, d -> st.has("fol", me, str(d, "userId")));
        });
        srv.on(Config.NEW_DYNAMIC_TARGET_LIST, r -> dynamicPage(st, r, r.uid(), d -> str(d, "userId").equals(r.s("targetId"))));
        srv.on(Config.NEW_URL_DYNAMIC_MES, r -> st.dynamic(st.need("dynamics", r.s("id"), "动态已删除"), r.uid()));
        srv.on(Config.NEW_DYNAMIC_DELETE, r -> {
            String me = r.me();
            JsonObject d = st.need("dynamics", r.s("id"), "动态已删除");
            if (!str(d, "userId").equals(me)) {
                throw fail("只能删除自己的动态");
            }
            st.remove(d);
            st.where("comments", c -> str(c, "targetId").equals(str(d, "id"))).forEach(st::remove);
            r.msg = "删除成功";
            return null;
        });
        srv.on(Config.NEW_DYNAMIC_FAVOUR_INSERT, r -> NewsApi.like(st, r, "dynamics", true));
        srv.on(Config.NEW_DYNAMIC_FAVOUR_CANCEL, r -> NewsApi.like(st, r, "dynamics", false));
        srv.on(Config.NEW_DYNAMIC_COMMENT_LIST, r -> commentPage(st, r));
        srv.on(Config.NEW_DYNAMIC_COMMENT_SEND, r -> NewsApi.send(st, r, "dynamics"));
        srv.on(Config.NEW_DYNAMIC_COMMENT_DELETE, r -> NewsApi.delete(st, r));
        srv.on(Config.NEW_MY_DYNAMIC_COMMENT_LIST, r -> NewsApi.mine(st, r, "dynamics"));
    }
}
