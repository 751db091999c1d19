// Stand-in for the app's backend: news, ads, rankings and comments (endpoints).
package com.solnoza.mynews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solnoza.mynews.server.StandInServer.fail;
import static com.solnoza.mynews.server.Store.num;
import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the backend's news services: columns, feeds (by column, hot, banner, search,
 * related, specials), detail with views and history, likes, collects, shares, ads, rankings, hot
 * words, the start page, and the comments shared by news, discussions and dynamics.
 */
final class NewsApi {
    private NewsApi() {
    }

    static JsonArray columns(Store st, String kind) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("columns")) {
            if (str(e.getAsJsonObject(), "kind").equals(kind)) {
                a.add(Store.pick(e.getAsJsonObject(), "id", "name"));
            }
        }
        return a;
    }

    static JsonObject newsPage(Store st, Req r, List<JsonObject> l) {
        String me = r.uid();
        return r.page(l, n -> st.news(n, me, false));
    }

    static void register(StandInServer srv) {
        Store st = srv.st;

        srv.on(Config.NEW_URL_REDIAN, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("adviseSize", num(st.seed, "adviseSize"));
            o.add("list", columns(st, "home"));
            return o;
        });
        srv.on(Config.NEW_URL_THINKTANK, r -> columns(st, "tank"));
        srv.on(Config.NEW_BANNER, r -> newsPage(st, r, Store.newest(st.where("news", n -> num(n, "_banner") == 1), "gmtCreate")));
        srv.on(Config.NEW_HOT_INFORMATION, r -> newsPage(st, r, Store.most(st.where("news", n -> num(n, "_hot") == 1), "viewsNum")));
        srv.on(Config.NEW_NEWS_RECETION_LIST, r -> {
            List<JsonObject> l;
            if (!r.s("newsId").isEmpty()) {
                JsonObject n = st.need("news", r.s("newsId"), "内容不存在");
                l = st.where("news", x -> x != n && str(x, "columnId").equals(str(n, "columnId")));
            } else if (!r.s("columnId").isEmpty() && !r.s("columnId").equals("0")) {
                l = st.where("news", x -> str(x, "columnId").equals(r.s("columnId")));
            } else {
                l = st.where("news", x -> num(x, "_hot") == 0);
            }
            Store.newest(l, "gmtCreate");
            // the hot feed pages from the first item of its last first page, so new items don't shift it
            JsonObject anchor = st.get("news", r.s("dataId"));
            if (anchor != null && l.contains(anchor)) {
                l = l.subList(l.indexOf(anchor), l.size());
            }
            return newsPage(st, r, l);
        });
        srv.on(Config.NEW_NEWS_CONTENT, r -> {
            JsonObject n = st.need("news", r.s("newsId"), "内容不存在");
            Store.inc(n, "viewsNum", 1);
            String me = r.uid();
            if (me != null) {
                st.touch("his", me, str(n, "id"));
            }
            return st.news(n, me, true);
        });
        srv.on(Config.NEW_NEWS_SPECIAL, r -> {
            String me = r.uid();
            return Store.arr(st.where("news", n -> str(n, "_special").equals(r.s("newsId")) && !r.s("newsId").isEmpty())
                    .stream().map(n -> st.news(n, me, false)).collect(java.util.stream.Collectors.toList()));
        });
        srv.on(Config.NEW_NEWS_FAVOUR, r -> like(st, r, "news", true));
        srv.on(Config.NEW_NEWS_UNFAVOUR, r -> like(st, r, "news", false));
        srv.on(Config.NEW_NEWS_COLLECT, r -> {
            st.set("col", r.me(), str(st.need("news", r.s("newsId"), "内容不存在"), "id"), true);
            r.msg = "收藏成功";
            return null;
        });
        srv.on(Config.NEW_NEWS_UNCOLLECT, r -> {
            st.set("col", r.me(), str(st.need("news", r.s("newsId"), "内容不存在"), "id"), false);
            r.msg = "已取消收藏";
            return null;
        });
        srv.on(Config.NEW_COLLECT, r -> newsPage(st, r, st.rows("news", st.rels("col", r.me()))));
        srv.on(Config.NEW_INFORMATION_HISTORY, r -> newsPage(st, r, st.rows("news", st.rels("his", r.me()))));
        srv.on(Config.NEW_SHARE_CLICK, r -> {
            JsonObject n = st.get("news", r.s("targetId"));
            if (n != null) {
                Store.inc(n, "_shares", 1);
            }
            return null;
        });
        srv.on(Config.NEW_INFORMATION, r -> {
            String title = r.s("title");
            return newsPage(st, r, Store.newest(st.where("news", n -> str(n, "title").contains(title)
                    && (r.s("type").isEmpty() || r.s("type").equals(str(n, "type")))
                    && (r.s("columnId").isEmpty() || r.s("columnId").equals(str(n, "columnId")))), "gmtCreate"));
        });
        srv.on(Config.NEW_NEWS_CHART, r -> newsPage(st, r, Store.most(st.where("news", n -> true), "viewsNum")));
        srv.on(Config.NEW_RANK_INFORMATION, r -> newsPage(st, r, Store.most(st.where("news", n -> true), "viewsNum")));
        srv.on(Config.NEW_ADVISE_LIST, r -> {
            String column = r.s("columnId").isEmpty() ? "0" : r.s("columnId");
            return r.page(st.where("advises", a -> str(a, "columnId").equals(column)), Store::copy);
        });
        srv.on(Config.NEW_ADVISE_CLICK, r -> {
            JsonObject a = st.get("advises", r.s("id"));
            if (a != null) {
                Store.inc(a, "_clicks", 1);
            }
            return null;
        });
        srv.on(Config.NEW_START_PAGE, r -> st.seed.get("startPage"));
        srv.on(Config.NEW_INSERT_HOTWORD, r -> {
            if (!r.s("hotWord").isEmpty()) {
                st.hotwords.merge(r.s("hotWord"), 1, Integer::sum);
            }
            return new JsonArray();
        });
        srv.on(Config.NEW_HOTWORD_LIST, r -> {
            List<Map.Entry<String, Integer>> l = new ArrayList<>(st.hotwords.entrySet());
            l.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(10, l.size()); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("hotWord", l.get(i).getKey());
                o.addProperty("num", l.get(i).getValue());
                a.add(o);
            }
            return a;
        });

        // news comments: a tree of top-level comments with their replies
        srv.on(Config.NEW_COMMENT_LIST_TWO, r -> {
            String me = r.uid();
            String id = r.s("id");
            return r.page(Store.newest(st.where("comments", c -> str(c, "targetId").equals(id) && str(c, "rootId").isEmpty()), "publishTime"), c -> {
                JsonObject o = st.comment(c, me);
                List<JsonObject> rs = st.where("comments", x -> str(x, "rootId").equals(str(c, "id")));
                JsonArray a = new JsonArray();
                for (JsonObject x : rs) {
                    a.add(st.comment(x, me));
                }
                o.add("commentListDtos", a);
                return o;
            });
        });
        srv.on(Config.NEW_COMMENT_SEND, r -> send(st, r, "news"));
        srv.on(Config.NEW_COMMENT_DEL, r -> delete(st, r));
        srv.on(Config.NEW_NEWS_COMMENT_FAVOUR, r -> like(st, r, "comments", true));
        srv.on(Config.NEW_NEWS_COMMENT_UNFAVOUR, r -> like(st, r, "comments", false));
        srv.on(Config.NEW_NEWS_COMMENT_LIST, r -> mine(st, r, "news"));
    }

    static final Map<String, String[]> KINDS = Map.of(
            "news", new String[]{"news", "资讯", "title"},
            "dynamics", new String[]{"dynamic", "动态", "content"},
            "discusses", new String[]{"discuss", "话题", "discussContent"});

    /** Like or unlike a news item, dynamic, discussion or comment; the author gets a notice. */
    static Object like(Store st, Req r, String table, boolean on) {
        String me = r.me();
        JsonObject o = st.need(table, r.s("targetId"), "内容不存在");
        if (st.set("fav", me, str(o, "id"), on)) {
            Store.inc(o, table.equals("comments") ? "favourCount" : "favourNum", on ? 1 : -1);
            JsonObject item = table.equals("comments") ? st.get(str(o, "targetId")) : o;
            String[] k = KINDS.get(str(item, "_t"));
            if (on && k != null) {
                st.notice(str(o, "userId"), me, table.equals("comments") ? "赞了你的评论" : "赞了你的" + k[1],
                        k[0], str(item, "id"), table.equals("comments") ? str(o, "content") : str(item, k[2]));
            }
        }
        r.msg = on ? "点赞成功" : "已取消点赞";
        return null;
    }

    /** A comment on an item of this table, or a reply when targetId names a comment. */
    static Object send(Store st, Req r, String table) {
        String me = r.me();
        String content = r.s("content");
        if (content.isEmpty()) {
            throw fail("请输入评论内容");
        }
        JsonObject t = st.get("comments", r.s("targetId"));
        JsonObject c;
        String[] k = KINDS.get(table);
        if (t != null) {
            c = Seed.reply(st, t, me, content);
            st.notice(str(t, "userId"), me, "回复了你的评论", k[0], str(c, "targetId"), content);
        } else {
            JsonObject item = st.need(table, r.s("targetId"), "内容不存在");
            c = Seed.comment(st, str(item, "id"), me, content, 0);
            st.notice(str(item, "userId"), me, "评论了你的" + k[1], k[0], str(item, "id"), content);
        }
        r.msg = "评论成功";
        return null;
    }

    /** Deletes one's own comment and the replies in its thread. */
    static Object delete(Store st, Req r) {
        String me = r.me();
        JsonObject c = st.need("comments", r.s("id"), "评论不存在");
        if (!str(c, "userId").equals(me)) {
            throw fail("只能删除自己的评论");
        }
        st.remove(c);
        st.where("comments", x -> str(x, "rootId").equals(str(c, "id"))).forEach(st::remove);
        r.msg = "删除成功";
        return null;
    }

    /** A user's comments on items of this table (MyCommentDto), newest first. */
    static Object mine(Store st, Req r, String table) {
        String uid = r.s("userId").isEmpty() || r.s("userId").equals(Config.USER_DEFAULT) ? r.me() : r.s("userId");
        return r.page(Store.newest(st.where("comments", c -> str(c, "userId").equals(uid)
                && st.get(table, str(c, "targetId")) != null), "publishTime"), st::myComment);
    }
}
