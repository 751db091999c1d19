// Stand-in for the app's backend: accounts, sign-in, profiles, follows, notices (endpoints).
package com.solnoza.mynews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.server.StandInServer.Bytes;
import com.solnoza.mynews.server.StandInServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.solnoza.mynews.server.StandInServer.fail;
import static com.solnoza.mynews.server.Store.num;
import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the backend's account services: captcha then SMS code (the SMS gateway is this
 * server's log), registration and the four logins, password reset, phone and WeChat binding,
 * cancellation, profiles, follow / fans / blacklist / dismissed recommendations, people search,
 * notices, reports, questionnaires and the analytics events.
 */
final class UserApi {
    private static final SecureRandom RND = new SecureRandom();

    private UserApi() {
    }

    static String code(String alphabet, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** Consumes the SMS code sent to this mobile for this type. */
    static void checkSms(Store st, Req r, int type) {
        String key = r.s("mobile") + "|" + type;
        String c = st.sms.get(key);
        if (c == null || !c.equals(r.s("code"))) {
            throw fail("验证码错误或已失效");
        }
        st.sms.remove(key);
    }

    static void checkPassword(String p) {
        if (p.length() < 6) {
            throw fail("密码至少6位");
        }
    }

    static JsonObject target(Store st, Req r) {
        JsonObject u = st.live(r.s("targetId"));
        if (u == null) {
            throw fail("无此用户");
        }
        return u;
    }

    static void register(StandInServer srv) {
        Store st = srv.st;

        srv.on(Config.NEW_URL_IMAGE_GET, r -> {
            String c = code("23456789ABCDEFGHJKLMNPQRSTUVWXYZ", Math.max(1, Math.min(8, r.i("len", 4))));
            st.captchas.put(r.s("uuid"), c);
            System.setProperty("mynews.standin.captcha." + r.s("uuid"), c);
            System.out.println("[stand-in captcha] uuid " + r.s("uuid") + ": " + c);
            return new Bytes("image/png", Images.captcha(c, Math.max(10, Math.min(64, r.i("size", 16)))));
        });
        srv.on(Config.NEW_URL_SMS_GET, r -> {
            String img = st.captchas.remove(r.s("uuid"));
            if (img == null || !img.equalsIgnoreCase(r.s("imgCode"))) {
                throw fail("图形验证码错误");
            }
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            int type = r.i("type", 1);
            if (type == 1 && st.byMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            if (type == 2 && st.byMobile(mobile) == null) {
                throw fail("该手机号未注册");
            }
            String c = code("0123456789", 6);
            st.sms.put(mobile + "|" + type, c);
            System.setProperty("mynews.standin.sms." + mobile + "|" + type, c);
            System.out.println("[stand-in SMS] to " + mobile + " (type " + type + "): 验证码 " + c);
            r.msg = "发送成功";
            return null;
        });
        srv.on(Config.NEW_URL_REGIST, r -> {
            checkPassword(r.s("password"));
            if (st.byMobile(r.s("mobile")) != null) {
                throw fail("该手机号已注册");
            }
            checkSms(st, r, 1);
            JsonObject u = mobileUser(st, r.s("mobile"));
            u.addProperty("_pwd", Store.pwd(r.s("password")));
            return st.login(u, true);
        });
        srv.on(Config.NEW_URL_LOGIN_ACCOUNT, r -> {
            JsonObject u = st.byMobile(r.s("mobile"));
            if (u == null || !Store.pwd(r.s("password")).equals(str(u, "_pwd"))) {
                throw fail("账号或密码错误");
            }
            return st.login(u, false);
        });
        srv.on(Config.NEW_URL_LOGIN_MOBILE, r -> {
            checkSms(st, r, 3);
            JsonObject u = st.byMobile(r.s("mobile"));
            return u != null ? st.login(u, false) : st.login(mobileUser(st, r.s("mobile")), true);
        });
        srv.on(Config.NEW_URL_WX_LOGIN, r -> {
            String openid = r.s("openid");
            if (openid.isEmpty()) {
                throw fail("微信授权失败");
            }
            for (JsonObject u : st.users(u -> openid.equals(str(u, "_openid")))) {
                return st.login(u, false);
            }
            JsonObject u = st.newUser(r.s("nickname").isEmpty() ? "微信用户" : r.s("nickname"));
            u.addProperty("_openid", openid);
            u.addProperty("wxName", r.s("nickname"));
            u.addProperty("sex", r.i("sex", 0));
            if (!r.s("url").isEmpty()) {
                u.addProperty("avatar", r.s("url"));
            }
            welcome(st, u);
            return st.login(u, true);
        });
        srv.on(Config.NEW_URL_LAST_LOGIN, r -> {
            JsonObject u = st.live(r.s("userId"));
            if (u == null) {
                throw fail("无此用户");
            }
            return st.login(u, false);
        });
        srv.on(Config.NEW_URL_FORGET_PWD, r -> {
            checkPassword(r.s("password"));
            JsonObject u = st.byMobile(r.s("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkSms(st, r, 2);
            u.addProperty("_pwd", Store.pwd(r.s("password")));
            r.msg = "提交成功";
            return null;
        });
        srv.on(Config.NEW_URL_PHONE_BIND, r -> {
            JsonObject me = st.get(r.me());
            checkPassword(r.s("password"));
            JsonObject other = st.byMobile(r.s("mobile"));
            if (other != null && other != me) {
                throw fail("该手机号已被其他账号绑定");
            }
            checkSms(st, r, 1);
            me.addProperty("mobile", r.s("mobile"));
            me.addProperty("_pwd", Store.pwd(r.s("password")));
            r.msg = "绑定成功";
            return null;
        });
        srv.on(Config.NEW_URL_WX_BIND, r -> {
            JsonObject me = st.get(r.me());
            String openid = r.s("openid");
            if (openid.isEmpty() || !st.users(u -> u != me && openid.equals(str(u, "_openid"))).isEmpty()) {
                throw fail("该微信已绑定其他账号");
            }
            me.addProperty("_openid", openid);
            me.addProperty("wxName", r.s("nickname"));
            r.msg = "绑定成功";
            return null;
        });
        srv.on(Config.NEW_LOGOUT, r -> {
            st.get(r.me()).addProperty("_gone", 1);
            r.msg = "注销成功";
            return null;
        });
        srv.on(Config.NEW_URL_USERINFO, r -> st.login(st.get(r.me()), false));
        srv.on(Config.NEW_URL_CHANGE_USER, r -> {
            JsonObject me = st.get(r.me());
            if (!r.s("nickname").isEmpty()) {
                for (String k : new String[]{"nickname", "nicknameAudit"}) {
                    me.addProperty(k, r.s("nickname"));
                }
                me.addProperty("nicknameStatus", 1);
            }
            if (r.q.containsKey("sign")) {
                for (String k : new String[]{"sign", "signAudit"}) {
                    me.addProperty(k, r.s("sign"));
                }
                me.addProperty("signAuditStatus", 1);
            }
            if (r.q.containsKey("sex")) {
                me.addProperty("sex", r.i("sex", 0));
            }
            for (String kind : new String[]{"area", "trade", "job"}) {
                String id = r.s(kind + "Id");
                if (!id.isEmpty() && !id.equals("0")) {
                    String name = Seed.label(st, kind, id);
                    me.addProperty(kind + "Id", id);
                    me.addProperty(kind + "Name", name.isEmpty() ? r.s(kind + "Name") : name);
                }
            }
            if (!r.s("avatar").isEmpty()) {
                me.addProperty("avatar", r.s("avatar"));
                r.msg = "头像上传成功";
            }
            if (!r.s("coverUrl").isEmpty()) {
                me.addProperty("coverImage", r.s("coverUrl"));
                r.msg = "封面上传成功";
            }
            return null;
        });
        srv.on(Config.NEW_URL_LABEL, r -> st.seed.get("labels"));
        srv.on(Config.NEW_URL_COMMENT_NUM, r -> {
            String me = r.me();
            JsonObject o = new JsonObject();
            o.addProperty("noticeNum", unread(st, me));
            o.addProperty("commentNum", st.where("comments", c -> str(c, "userId").equals(me)).size());
            o.addProperty("focusNum", st.rels("fol", me).size());
            o.addProperty("fansNum", st.relsTo("fol", me).size());
            return o;
        });
        srv.on(Config.NEW_OTHER_USERINFO, r -> st.user(target(st, r), r.uid()));
        srv.on(Config.NEW_HOBBY, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("hobbies")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                if (str(h, "type").equals(r.s("type"))) {
                    h.addProperty("image", st.base + "img/hobby-" + str(h, "id") + ".png");
                    l.add(h);
                }
            }
            return r.page(l, h -> h);
        });
        srv.on(Config.NEW_MENHU_HOBBY, r -> {
            // a guest on the first-run screen has no account to keep them on
            JsonObject me = st.get(r.uid());
            if (me != null) {
                me.add("_hobbies", r.body != null && r.body.isJsonArray() ? r.body : new JsonArray());
            }
            return null;
        });

        // follow, blacklist, recommendations, search
        srv.on(Config.NEW_VIP_UPDATE, r -> {
            String me = r.me();
            String id = str(target(st, r), "id");
            if (id.equals(me)) {
                throw fail("不能关注自己");
            }
            boolean on = r.s("status").equals("1");
            st.set("fol", me, id, on);
            r.msg = on ? "关注成功" : "已取消关注";
            return null;
        });
        srv.on(Config.NEW_URL_FOCUS_LIST, r -> {
            String me = r.me();
            return r.page(st.rows("users", st.rels("fol", me)), u -> st.user(u, me));
        });
        srv.on(Config.NEW_URL_FANS_LIST, r -> {
            String me = r.me();
            return r.page(st.rows("users", st.relsTo("fol", me)), u -> st.user(u, me));
        });
        srv.on(Config.NEW_RECOMMEND, r -> {
            String me = r.uid();
            return r.page(st.users(u -> num(u, "isVip") == 1 && !str(u, "id").equals(me) && !st.has("lose", me, str(u, "id"))),
                    u -> st.user(u, me));
        });
        srv.on(Config.NEW_URL_VIP_LOSE, r -> {
            st.set("lose", r.me(), str(target(st, r), "id"), true);
            return null;
        });
        srv.on(Config.NEW_URL_BLACK_SET, r -> {
            boolean on = r.s("status").equals("1");
            st.set("blk", r.me(), str(target(st, r), "id"), on);
            r.msg = on ? "屏蔽成功" : "解除成功";
            return null;
        });
        srv.on(Config.NEW_URL_BLACK_LIST, r -> {
            String me = r.me();
            return r.page(st.rows("users", st.rels("blk", me)), u -> st.user(u, me));
        });
        StandInServer.H search = r -> {
            String me = r.uid();
            String key = r.s("key").toLowerCase();
            return r.page(st.users(u -> (key.isEmpty() || str(u, "nickname").toLowerCase().contains(key)
                            || str(u, "id").equals(key) || str(u, "mobile").equals(key))
                            && (!r.s("isVip").equals("1") || num(u, "isVip") == 1)
                            && any(r, u, "areaId") && any(r, u, "tradeId") && any(r, u, "jobId")),
                    u -> st.user(u, me));
        };
        srv.on(Config.NEW_USER_SEARCH, search);
        srv.on(Config.NEW_VIP_SEARCH, search);
        srv.on(Config.NEW_DAV_CHART, r -> {
            List<JsonObject> l = st.users(u -> num(u, "isVip") == 1);
            l.sort(Comparator.comparing((JsonObject u) -> st.relsTo("fol", str(u, "id")).size()).reversed());
            return top(l, 10, u -> st.user(u, r.uid()));
        });
        srv.on(Config.NEW_MEMBER_CHART, r -> {
            List<JsonObject> l = st.users(u -> true);
            l.sort(Comparator.comparing((JsonObject u) -> activity(st, str(u, "id"))).reversed());
            return top(l, 10, u -> st.user(u, r.uid()));
        });

        // notices
        srv.on(Config.NEW_URL_NOTICE_PLATFORM, r -> {
            String me = r.me();
            return r.page(Store.newest(st.where("notices", n -> str(n, "_uid").equals(me)), "gmtCreate"), Store::copy);
        });
        srv.on(Config.NEW_NOTICE_PLATFORM_UPDATE, r -> {
            JsonObject n = st.need("notices", r.s("id"), "通知不存在");
            if (str(n, "_uid").equals(r.me())) {
                n.addProperty("isView", 1);
            }
            return null;
        });
        srv.on(Config.NEW_URL_NOTICE_SYSTEM, r -> {
            String me = r.me();
            return r.page(Store.newest(st.where("sysnotices", n -> mine(n, me)), "gmtCreate"), n -> {
                JsonObject o = Store.copy(n);
                o.addProperty("isView", st.has("read", me, str(n, "id")) ? 1 : 0);
                return o;
            });
        });
        srv.on(Config.NEW_NOTICE_SYSTEM_UPDATE, r -> {
            st.set("read", r.me(), str(st.need("sysnotices", r.s("id"), "通知不存在"), "id"), true);
            return null;
        });

        // reports, questionnaires, analytics
        srv.on(Config.NEW_URL_JB, r -> {
            if (r.s("content").isEmpty()) {
                throw fail("请填写内容");
            }
            JsonObject x = Store.pick(r.body.getAsJsonObject(), "content", "contentId", "contentType", "subType");
            x.addProperty("_uid", r.me());
            x.addProperty("gmtCreate", Store.now());
            st.add("reports", x);
            r.msg = "发布成功";
            return null;
        });
        srv.on(Config.NEW_QUESTION_LIST, r -> {
            r.me();
            List<JsonObject> l = new ArrayList<>();
            st.seed.getAsJsonArray("questionnaires").forEach(e -> l.add(Store.pick(e.getAsJsonObject(), "id", "name", "createTime")));
            return r.page(l, q -> q);
        });
        srv.on(Config.NEW_EVENT, r -> {
            JsonObject x = new JsonObject();
            x.add("body", r.body == null ? new JsonObject() : r.body);
            x.addProperty("_uid", r.uid());
            x.addProperty("gmtCreate", Store.now());
            st.add("events", x);
            return null;
        });
    }

    /** A new account for this mobile, with a welcome notice. */
    static JsonObject mobileUser(Store st, String mobile) {
        JsonObject u = st.newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("mobile", mobile);
        welcome(st, u);
        return u;
    }

    static void welcome(Store st, JsonObject u) {
        st.systemNotice(str(u, "id"), "欢迎加入，" + str(u, "nickname") + "！完善资料，关注感兴趣的专家和公社吧。", Store.now());
    }

    static boolean mine(JsonObject sysNotice, String uid) {
        String to = str(sysNotice, "_uid");
        return to.isEmpty() || to.equals(uid);
    }

    static int unread(Store st, String me) {
        return st.where("notices", n -> str(n, "_uid").equals(me) && num(n, "isView") == 0).size()
                + st.where("sysnotices", n -> mine(n, me) && !st.has("read", me, str(n, "id"))).size();
    }

    /** A label filter: "" or "0" matches any user. */
    static boolean any(Req r, JsonObject u, String k) {
        String v = r.s(k);
        return v.isEmpty() || v.equals("0") || v.equals(str(u, k));
    }

    /** What a user has posted: dynamics, discussions and comments. */
    static int activity(Store st, String uid) {
        int n = 0;
        for (String t : new String[]{"dynamics", "discusses", "comments"}) {
            n += st.where(t, o -> str(o, "userId").equals(uid)).size();
        }
        return n;
    }

    static JsonArray top(List<JsonObject> l, int max, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(max, l.size()); i++) {
            a.add(view.apply(l.get(i)));
        }
        return a;
    }
}
