// Stand-in for the web pages the app opens in its WebViews (Config.URL_*, BASE_WEB_URL, share links).
package com.solnoza.mynews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnoza.mynews.server.StandInServer.Req;


import static com.solnoza.mynews.server.Store.str;

/**
 * Stand-in for the web pages the app opens in its WebViews (Config.URL_*, BASE_WEB_URL and the
 * share links): plain HTML with the JavaScript functions the app calls (getArticleInfo,
 * getArticleInfoSize, changeSize, getparms, changeType) and calls to the app's "app" bridge
 * (goUserInfo, goChatRoom, goProject, closeWebView). Dynamic pages are rendered from the Store.
 */
final class Pages {
    private Pages() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String shell(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;line-height:1.6;font-size:16px}"
                + "img{max-width:100%}button{margin:4px 4px 4px 0;padding:8px 12px}.m{color:#888;font-size:13px}</style></head><body>"
                + body + "<script>function changeSize(px){document.body.style.fontSize=px+'px'}"
                + "function call(f,a){if(window.app&&app[f])app[f](JSON.stringify(a))}" + script + "</script></body></html>";
    }

    static String json(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString();
    }

    static String button(String label, String fn, String key, String value) {
        return "<button onclick=\"call('" + fn + "',{" + key + ":'" + esc(value) + "'})\">" + esc(label) + "</button>";
    }

    /** The page at web/NAME, or null if there is none. */
    static String page(StandInServer srv, Req r, String name) {
        Store st = srv.st;
        switch (name) {
            case "article.html":
                return shell("", "<h2 id=\"t\"></h2><div id=\"c\"></div>",
                        "function getArticleInfo(o){document.getElementById('t').textContent=o.title||'';"
                                + "document.getElementById('c').innerHTML=o.content||'';if(o.size)changeSize(o.size)}"
                                + "function getArticleInfoSize(o){getArticleInfo(o)}");
            case "project.html":
            case "project-mine.html":
            case "share-project.html":
                return project(st, r.s("id"));
            case "share-dynamic.html": {
                JsonObject d = st.get("dynamics", r.s("id"));
                if (d == null) {
                    return shell("动态", "<p>动态已删除</p>", "");
                }
                JsonObject v = st.dynamic(d, null);
                StringBuilder b = new StringBuilder("<h3>" + esc(str(v, "nickname")) + "</h3><p class=\"m\">" + str(v, "gmtCreate")
                        + "</p><p>" + esc(str(v, "content")) + "</p>");
                for (JsonElement e : v.getAsJsonArray("images")) {
                    b.append("<img src=\"").append(esc(str(e.getAsJsonObject(), "url"))).append("\">");
                }
                b.append("<p class=\"m\">赞 ").append(str(v, "flowers")).append(" · 评论 ").append(str(v, "comments")).append("</p>");
                return shell("动态", b.toString(), "");
            }
            case "share-news.html": {
                JsonObject n = st.get("news", r.s("id"));
                return n == null ? shell("资讯", "<p>内容不存在</p>", "") : shell(str(n, "title"), "<h2>" + esc(str(n, "title"))
                        + "</h2><p class=\"m\">" + esc(str(n, "sourceName")) + " " + str(n, "gmtCreate") + "</p>" + str(n, "content"), "");
            }
            case "ad.html": {
                JsonObject a = st.get("advises", r.s("id"));
                return a == null ? null : shell(str(a, "title"), "<h2>" + esc(str(a, "title")) + "</h2><img src=\"" + esc(str(a, "imageUrl")) + "\">", "");
            }
            case "question.html":
                return question(st, r.s("id"));
            case "question/submit": {
                String uid = st.uidOf(r.s("token"));
                if (uid == null) {
                    return json("999", "请先登录");
                }
                JsonObject a = new JsonObject();
                a.addProperty("questionnaire", r.s("id"));
                a.addProperty("_uid", uid);
                a.addProperty("answers", r.s("answers"));
                a.addProperty("gmtCreate", Store.now());
                st.add("qanswers", a);
                return json("200", "提交成功");
            }
            case "interests.html":
                return interests(st, r.s("userid"));
            case "interests/save": {
                JsonObject u = st.get(st.uidOf(r.s("token")));
                if (u == null) {
                    return json("999", "请先登录");
                }
                u.add("_hobbies", CommunityApi.images(r.s("ids")));
                return json("200", "保存成功");
            }
            case "h5.html":
                return shell("", "<h3 id=\"r\"></h3><ul id=\"l\"></ul>",
                        "function show(){document.getElementById('r').textContent=location.hash.replace('#/','')}"
                                + "window.onhashchange=show;show();"
                                + "function changeType(id){fetch('../api/news/list',{method:'POST',headers:{'Content-Type':'application/json'},"
                                + "body:JSON.stringify({columnId:id,page:1,limit:10})}).then(function(x){return x.json()}).then(function(e){"
                                + "var l=document.getElementById('l');l.innerHTML='';(e.data.list||[]).forEach(function(n){"
                                + "var li=document.createElement('li');li.textContent=n.title;l.appendChild(li)})})}");
            default:
                JsonElement text = st.seed.getAsJsonObject("pages").get(name.replace(".html", ""));
                if (text == null) {
                    return null;
                }
                JsonArray lines = text.getAsJsonArray();
                StringBuilder b = new StringBuilder("<h2>" + esc(lines.get(0).getAsString()) + "</h2>");
                for (int i = 1; i < lines.size(); i++) {
                    b.append("<p>").append(esc(lines.get(i).getAsString())).append("</p>");
                }
                return shell(lines.get(0).getAsString(), b.toString(), "");
        }
    }

    /** Project detail: the contact person (profile, chat) and the other projects of its commune. */
    static String project(Store st, String id) {
        JsonObject p = st.get("projects", id);
        if (p == null) {
            return shell("项目详情", "<p>项目不存在</p>", "");
        }
        JsonObject owner = st.get(str(p, "_owner"));
        JsonObject commune = st.get(str(p, "_commune"));
        StringBuilder b = new StringBuilder("<h2>" + esc(str(p, "projectName")) + "</h2><img src=\"" + esc(str(p, "projectImageUrl"))
                + "\"><p class=\"m\">" + esc(str(commune, "name")) + " · " + str(p, "createTime") + "</p><p>" + esc(str(p, "_content"))
                + "</p><h4>项目联系人：" + esc(str(owner, "nickname")) + "</h4>"
                + button("查看主页", "goUserInfo", "id", str(owner, "id")) + button("在线沟通", "goChatRoom", "id", str(owner, "id"))
                + "<h4>同公社项目</h4>");
        for (JsonObject o : st.where("projects", x -> x != p && str(x, "_commune").equals(str(p, "_commune")))) {
            b.append("<p>").append(button(str(o, "projectName"), "goProject", "projectId", str(o, "id"))).append("</p>");
        }
        return shell("项目详情", b.toString(), "");
    }

    static JsonObject seedItem(Store st, String list, String id) {
        for (JsonElement e : st.seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A questionnaire; the app hands over the token through getparms({content}). */
    static String question(Store st, String id) {
        JsonObject q = seedItem(st, "questionnaires", id);
        if (q == null) {
            return shell("问卷", "<p>问卷不存在</p>", "");
        }
        StringBuilder b = new StringBuilder("<h2>" + esc(str(q, "name")) + "</h2>");
        JsonArray qs = q.getAsJsonArray("questions");
        for (int i = 0; i < qs.size(); i++) {
            JsonObject x = qs.get(i).getAsJsonObject();
            b.append("<p>").append(i + 1).append(". ").append(esc(str(x, "q"))).append("</p>");
            for (JsonElement o : x.getAsJsonArray("options")) {
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(esc(o.getAsString()))
                        .append("\">").append(esc(o.getAsString())).append("</label> ");
            }
        }
        b.append("<p><button onclick=\"submitAnswers()\">提交</button></p><p id=\"s\" class=\"m\"></p>");
        return shell(str(q, "name"), b.toString(), "var token='';function getparms(o){token=(o&&o.content)||''}"
                + "function submitAnswers(){var a=[];for(var i=0;i<" + qs.size() + ";i++){var c=document.querySelector('input[name=q'+i+']:checked');"
                + "if(!c){document.getElementById('s').textContent='请回答全部问题';return}a.push(c.value)}"
                + "fetch('question/submit',{method:'POST',body:JSON.stringify({id:'" + esc(id) + "',token:token,answers:JSON.stringify(a)})})"
                + ".then(function(x){return x.text()}).then(function(t){if(window.app&&app.closeWebView)app.closeWebView(t);"
                + "else document.getElementById('s').textContent=JSON.parse(t).message})}");
    }

    /** Interest settings of the user whose token is in the address. */
    static String interests(Store st, String token) {
        JsonObject u = st.get(st.uidOf(token));
        if (u == null) {
            return shell("兴趣设置", "<p>请先登录</p>", "");
        }
        String chosen = str(u, "_hobbies");
        StringBuilder b = new StringBuilder("<h2>我的兴趣</h2>");
        for (JsonElement e : st.seed.getAsJsonArray("hobbies")) {
            JsonObject h = e.getAsJsonObject();
            if (Store.num(h, "type") == 2) {
                b.append("<p><label><input type=\"checkbox\" value=\"").append(esc(str(h, "id"))).append("\"")
                        .append(chosen.contains("\"" + str(h, "id") + "\"") ? " checked" : "").append(">")
                        .append(esc(str(h, "name"))).append("</label></p>");
            }
        }
        b.append("<button onclick=\"save()\">保存</button><p id=\"s\" class=\"m\"></p>");
        return shell("兴趣设置", b.toString(), "function save(){var ids=[];document.querySelectorAll('input:checked')"
                + ".forEach(function(c){ids.push(c.value)});fetch('interests/save',{method:'POST',body:JSON.stringify({token:'"
                + esc(token) + "',ids:JSON.stringify(ids)})}).then(function(x){return x.json()}).then(function(e){"
                + "document.getElementById('s').textContent=e.message})}");
    }
}
