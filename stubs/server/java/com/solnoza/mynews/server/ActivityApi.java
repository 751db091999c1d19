// Stand-in for the app's backend: activities and orders, think-tank libraries, projects (endpoints).
package com.solnoza.mynews.server;

import com.google.gson.JsonObject;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.solnoza.mynews.server.StandInServer.fail;
import static com.solnoza.mynews.server.Store.num;
import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the backend's activity (course) services with collects, browsing history, orders,
 * invoices, refunds and questions; the think-tank libraries, their bindings and the experts; and
 * the projects with collects and view counts.
 */
final class ActivityApi {
    private ActivityApi() {
    }

    static List<JsonObject> views(Store st, List<JsonObject> l, String me) {
        List<JsonObject> out = new ArrayList<>();
        l.forEach(a -> out.add(st.activity(a, me, null)));
        return out;
    }

    /** The caller's order with this id. */
    static JsonObject order(Store st, Req r, String me) {
        JsonObject o = st.get("orders", r.s("orderId"));
        if (o == null || !str(o, "_uid").equals(me)) {
            throw fail("订单不存在");
        }
        return o;
    }

    static JsonObject orders(Store st, Req r, boolean paid) {
        String me = r.me();
        List<JsonObject> l = Store.newest(st.where("orders", o -> str(o, "_uid").equals(me) && (num(o, "orderStatus") > 0) == paid), "id");
        return r.page(l, o -> st.activity(st.get(str(o, "activityId")), me, o));
    }

    static void register(StandInServer srv) {
        Store st = srv.st;

        srv.on(Config.NEW_LIST_ACTIVITY, r -> {
            String me = r.uid();
            int column = r.i("columnId", 0);
            return r.page(Store.newest(st.where("activities", a -> column == 0 || num(a, "columnId") == column), "creatTime"),
                    a -> st.activity(a, me, null));
        });
        srv.on(Config.NEW_LIST_ACTIVITY_VIDEO, r -> Store.arr(views(st, st.where("activities", a -> num(a, "_featured") == 1), r.uid())));
        srv.on(Config.NEW_SPECIAL_ACTIVITY, r -> {
            String id = r.s("id");
            String now = Store.now();
            return Store.arr(views(st, st.where("activities", a -> r.s("type").equals("1")
                    ? !str(a, "id").equals(id) && str(a, "endTime").compareTo(now) < 0
                    : str(a, "_parent").equals(id)), r.uid()));
        });
        srv.on(Config.NEW_ACTIVITY_MES, r -> st.activity(st.need("activities", r.s("id"), "活动不存在"), r.uid(), null));
        srv.on(Config.NEW_ACTIVITY_ORDER_MES, r -> {
            String me = r.me();
            JsonObject o = order(st, r, me);
            return st.activity(st.get(str(o, "activityId")), me, o);
        });
        srv.on(Config.NEW_ACTIVITY_COLLECT, r -> {
            st.set("col", r.me(), str(st.need("activities", r.s("targetId"), "活动不存在"), "id"), true);
            r.msg = "收藏成功";
            return null;
        });
        srv.on(Config.NEW_ACTIVITY_UNCOLLECT, r -> {
            st.set("col", r.me(), str(st.need("activities", r.s("targetId"), "活动不存在"), "id"), false);
            r.msg = "已取消收藏";
            return null;
        });
        srv.on(Config.NEW_ACTIVITY_COLLECT_LIST, r -> {
            String me = r.me();
            return r.page(st.rows("activities", st.rels("col", me)), a -> st.activity(a, me, null));
        });
        srv.on(Config.NEW_ACTIVITY_BROEWR_INSERT, r -> {
            JsonObject a = st.need("activities", r.s("id"), "活动不存在");
            if (r.uid() != null) {
                st.touch("brw", r.uid(), str(a, "id"));
            }
            return null;
        });
        srv.on(Config.NEW_ACTIVITY_BROEWR_LIST, r -> {
            String me = r.me();
            return r.page(st.rows("activities", st.rels("brw", me)), a -> st.activity(a, me, null));
        });
        srv.on(Config.NEW_ACTIVITY_REGISTER, r -> orders(st, r, true));
        srv.on(Config.NEW_ACTIVITY_WAIT_PAY, r -> orders(st, r, false));
        srv.on(Config.NEW_ACTIVITY_QUESTION_LIST, r -> r.page(Store.newest(st.where("aquestions",
                q -> str(q, "activityId").equals(r.s("activityId")) && num(q, "isShow") == 1), "questionTime"), Store::copy));
        srv.on(Config.NEW_ACTIVITY_QUESTION_INSERT, r -> {
            String me = r.me();
            JsonObject a = st.need("activities", r.s("activityId"), "活动不存在");
            if (r.s("content").isEmpty()) {
                throw fail("请输入问题");
            }
            Seed.question(st, str(a, "id"), me, r.s("content"), Store.now());
            r.msg = "提交成功";
            return null;
        });
        srv.on(Config.NEW_ACTIVITY_APPLY_INVOICE, r -> {
            JsonObject o = order(st, r, r.me());
            if (num(o, "orderStatus") != 1 || num(o, "invoiceStatus") == 1 || num(o, "invoiceStatus") == 2) {
                throw fail("该订单不能申请发票");
            }
            if (r.s("invoiceTitle").isEmpty() || r.s("invoiceMail").isEmpty()) {
                throw fail("请填写发票抬头和邮箱");
            }
            for (String k : new String[]{"invoiceTitle", "invoiceTaxNumber", "invoicePhone", "invoiceMail"}) {
                o.addProperty(k, r.s(k));
            }
            o.addProperty("invoiceStatus", 1);
            r.msg = "申请成功";
            return null;
        });
        srv.on(Config.NEW_ACTIVITY_REFUND, r -> {
            JsonObject o = order(st, r, r.me());
            if (num(o, "orderStatus") != 1) {
                throw fail("该订单不能退款");
            }
            o.addProperty("orderStatus", 3);
            o.addProperty("_refundReason", r.s("reason"));
            r.msg = "申请成功";
            return null;
        });

        // think-tank libraries (policy 67, experience 66, cases 68), bindings and experts
        srv.on(Config.NEW_ACTIVITY_LIST, r -> r.page(Store.newest(st.where("retis", x -> str(x, "columnId").equals(r.s("columnId"))
                && (!r.s("isTop").equals("1") || num(x, "isTop") == 1)), "createTime"), x -> {
                    JsonObject o = Store.copy(x);
                    o.remove("content");
                    return o;
                }));
        srv.on(Config.NEW_NEWS_ACTIVITY_CONTENT, r -> Store.pick(st.need("retis", r.s("id"), "内容不存在"),
                "title", "content", "imageUrl", "url", "activityState"));
        srv.on(Config.NEW_NEWS_BIND_LIST, r -> {
            List<JsonObject> l = new ArrayList<>();
            st.where("binds", x -> r.s("activityType").isEmpty() || r.s("activityType").equals(str(x, "activityType")))
                    .forEach(x -> l.add(Store.copy(x)));
            return Store.arr(l);
        });
        srv.on(Config.NEW_EXPERT_BIND_LIST, r -> {
            List<JsonObject> l = new ArrayList<>();
            st.users(u -> num(u, "isVip") == 1).forEach(u -> l.add(st.user(u, r.uid())));
            return Store.arr(l);
        });

        // projects
        srv.on(Config.NEW_PROJECT_LIST, r -> r.page(Store.newest(st.where("projects", p -> str(p, "projectName").contains(r.s("projectName"))
                && (r.s("communeId").isEmpty() || r.s("communeId").equals(str(p, "_commune")))), "createTime"), Store::copy));
        srv.on(Config.NEW_PROJECT_COLLECT_STATUS, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("isCollect", st.has("col", r.me(), str(st.need("projects", r.s("projectId"), "项目不存在"), "id")));
            return o;
        });
        srv.on(Config.NEW_PROJECT_COLLECT_INSERT, r -> {
            st.set("col", r.me(), str(st.need("projects", r.s("targetId"), "项目不存在"), "id"), true);
            r.msg = "收藏成功";
            return null;
        });
        srv.on(Config.NEW_PROJECT_COLLECT_CANCEL, r -> {
            st.set("col", r.me(), str(st.need("projects", r.s("targetId"), "项目不存在"), "id"), false);
            r.msg = "已取消收藏";
            return null;
        });
        srv.on(Config.NEW_PROJECT_COLLECT_LIST, r -> r.page(st.rows("projects", st.rels("col", r.me())), Store::copy));
        srv.on(Config.NEW_PROJECT_MES_POINT, r -> {
            JsonObject p = st.get("projects", r.s("projectId"));
            if (p != null) {
                Store.inc(p, "_views", 1);
            }
            return null;
        });
        srv.on(Config.NEW_PROJECT_CHART, r -> {
            List<JsonObject> l = new ArrayList<>(st.t("projects"));
            l.sort((a, b) -> num(b, "_views") - num(a, "_views"));
            return UserApi.top(l, 10, Store::copy);
        });
    }
}
