/*
 * Gathers every server address the app calls as string constants, and keeps the signed-in session
 * and device details in public mutable static fields. None of the URL fields is a compile-time
 * constant, since they all depend on BASE_URL, which comes from a method call. They are therefore
 * computed once, when Config is first initialised, and read from there rather than copied into
 * callers. The session fields are plain public statics with no locking, so every reader sees
 * whatever value was last assigned.
 */
package com.solnoza.mynews.mywork.utils;

/**
 * Server addresses and the session of the signed-in user. Every address is built on BASE_URL, which
 * the system property "mynews.server" can change (it must end with '/'); by default it is the
 * stand-in server on this machine (stubs/server). The server routes by these same constants.
 */
public class Config {
    /**
     * Read a single time during class initialisation; setting the property after Config has been
     * touched changes no address, because every other field was already built from this value.
     */
    public static final String BASE_URL = System.getProperty("mynews.server", "http://127.0.0.1:8680/");
    // the object store the OSS SDK uploads to (an IP host, so the SDK addresses buckets path-style)
    public static final String OSS_ENDPOINT = BASE_URL;
    /**
     * Private prefixes, so callers only see finished paths: API + "user/info" becomes the base
     * followed by "api/user/info", and a base without its trailing '/' would run "api/" straight
     * into its last segment.
     */
    private static final String API = BASE_URL + "api/";
    /**
     * Pages sit under this prefix, while the raw JSON files and the logo below are joined directly
     * to BASE_URL.
     */
    private static final String WEB = BASE_URL + "web/";

    // session: USER_ID is USER_DEFAULT for a guest; USER_TOKEN goes into the "token" header
    public static final String USER_DEFAULT = "0";
    /**
     * Starts at the guest value and can be overwritten from any class, since the field is public,
     * static and not final.
     */
    public static String USER_ID = USER_DEFAULT;
    /**
     * Starts empty; nothing in this class ever fills it.
     */
    public static String USER_TOKEN = "";
    // app version and screen size, sent with the analytics events
    public static String VERSION = "";
    public static String WIDTH = "";
    public static String HEIGHT = "";

    // account, login and profile
    public static final String NEW_URL_IMAGE_GET = API + "captcha/image";
    public static final String NEW_URL_SMS_GET = API + "captcha/sms";
    public static final String NEW_URL_REGIST = API + "user/register";
    /**
     * Password login and SMS-code login use separate paths under user/login/, and the WeChat login
     * and last-login paths share that prefix.
     */
    public static final String NEW_URL_LOGIN_ACCOUNT = API + "user/login/password";
    public static final String NEW_URL_LOGIN_MOBILE = API + "user/login/sms";
    public static final String NEW_URL_WX_LOGIN = API + "user/login/wechat";
    public static final String NEW_URL_LAST_LOGIN = API + "user/login/last";
    public static final String NEW_URL_FORGET_PWD = API + "user/password/reset";
    public static final String NEW_URL_PHONE_BIND = API + "user/bind/phone";
    public static final String NEW_URL_WX_BIND = API + "user/bind/wechat";
    public static final String NEW_LOGOUT = API + "user/cancel";
    public static final String NEW_URL_USERINFO = API + "user/info";
    public static final String NEW_URL_CHANGE_USER = API + "user/update";
    public static final String NEW_URL_LABEL = API + "user/labels";
    public static final String NEW_URL_COMMENT_NUM = API + "user/counts";
    public static final String NEW_OTHER_USERINFO = API + "user/profile";
    /**
     * The hobby choices are read from one path and stored through another.
     */
    public static final String NEW_HOBBY = API + "hobby/list";
    public static final String NEW_MENHU_HOBBY = API + "hobby/save";
    // follow, blacklist, big-V and people search
    public static final String NEW_VIP_UPDATE = API + "follow/set";
    public static final String NEW_URL_FOCUS_LIST = API + "follow/focus";
    public static final String NEW_URL_FANS_LIST = API + "follow/fans";
    public static final String NEW_RECOMMEND = API + "follow/recommend";
    public static final String NEW_URL_VIP_LOSE = API + "follow/dismiss";
    /**
     * The blacklist has the same set-then-list pair of paths as following.
     */
    public static final String NEW_URL_BLACK_SET = API + "black/set";
    public static final String NEW_URL_BLACK_LIST = API + "black/list";
    public static final String NEW_USER_SEARCH = API + "user/search";
    public static final String NEW_VIP_SEARCH = API + "user/vip/search";
    /**
     * The chart/ paths recur in the news, commune and project groups, all under the same
     * api/chart/ prefix.
     */
    public static final String NEW_DAV_CHART = API + "chart/vip";
    public static final String NEW_MEMBER_CHART = API + "chart/member";
    // home feed, news and ads
    public static final String NEW_URL_REDIAN = API + "column/home";
    public static final String NEW_URL_THINKTANK = API + "column/tank";
    public static final String NEW_BANNER = API + "news/banner";
    public static final String NEW_HOT_INFORMATION = API + "news/hot";
    public static final String NEW_NEWS_RECETION_LIST = API + "news/list";
    public static final String NEW_NEWS_CONTENT = API + "news/detail";
    public static final String NEW_NEWS_SPECIAL = API + "news/special";
    /**
     * Favour and collect each come as two paths, one to add and one to remove, rather than a
     * single toggle; news/collects is the list of collected items.
     */
    public static final String NEW_NEWS_FAVOUR = API + "news/favour";
    public static final String NEW_NEWS_UNFAVOUR = API + "news/unfavour";
    public static final String NEW_NEWS_COLLECT = API + "news/collect";
    public static final String NEW_NEWS_UNCOLLECT = API + "news/uncollect";
    public static final String NEW_COLLECT = API + "news/collects";
    public static final String NEW_INFORMATION_HISTORY = API + "news/history";
    public static final String NEW_SHARE_CLICK = API + "news/share";
    public static final String NEW_INFORMATION = API + "news/search";
    public static final String NEW_NEWS_CHART = API + "chart/news/top";
    public static final String NEW_RANK_INFORMATION = API + "chart/news";
    public static final String NEW_ADVISE_LIST = API + "advise/list";
    public static final String NEW_ADVISE_CLICK = API + "advise/click";
    public static final String NEW_START_PAGE = API + "start/page";
    public static final String NEW_INSERT_HOTWORD = API + "hotword/add";
    public static final String NEW_HOTWORD_LIST = API + "hotword/list";
    // news comments
    public static final String NEW_COMMENT_LIST_TWO = API + "news/comment/list";
    public static final String NEW_COMMENT_SEND = API + "news/comment/send";
    public static final String NEW_COMMENT_DEL = API + "news/comment/delete";
    public static final String NEW_NEWS_COMMENT_FAVOUR = API + "news/comment/favour";
    public static final String NEW_NEWS_COMMENT_UNFAVOUR = API + "news/comment/unfavour";
    public static final String NEW_NEWS_COMMENT_LIST = API + "news/comment/mine";
    // communes, groups, topics and discussions
    public static final String NEW_COMMUNE_LIST = API + "commune/list";
    public static final String NEW_URL_MY_COMMUNE_LIST = API + "commune/mine";
    // ends with '/' because one caller appends the bare commune id
    public static final String NEW_URL_COMMUNE_STATUS = API + "commune/status/";
    public static final String NEW_URL_COMMUNE_INSERT = API + "commune/join";
    public static final String NEW_URL_COMMUNE_DELETE = API + "commune/leave";
    public static final String NEW_COLUMN_CHART = API + "chart/commune";
    public static final String NEW_GROUP_SEARCH = API + "group/search";
    public static final String NEW_URL_TOPIC_TOP = API + "topic/top";
    public static final String NEW_URL_TOPIC_MES = API + "topic/detail";
    public static final String NEW_URL_TOPIC_THINK = API + "topic/suggest";
    public static final String NEW_TOPIC_CLICK = API + "topic/click";
    /**
     * Discussions have several list paths (plain, good, new, by user, mine, expert), each separate
     * from the detail path.
     */
    public static final String NEW_URL_DISCUSS_INSERT = API + "discuss/add";
    public static final String NEW_URL_DISCUSS_LIST = API + "discuss/list";
    public static final String NEW_URL_DISCUSS_GOOD = API + "discuss/good";
    public static final String NEW_URL_DISCUSS_TIME = API + "discuss/new";
    public static final String NEW_URL_DISCUSS_USER = API + "discuss/user";
    public static final String NEW_URL_MY_DISCUSS = API + "discuss/mine";
    public static final String NEW_URL_DISCUSS_LIST_EXPERT = API + "discuss/expert";
    public static final String NEW_URL_DISCUSS_MES = API + "discuss/detail";
    public static final String NEW_DISCUSS_CLICK = API + "discuss/click";
    public static final String NEW_DISCUSS_FAVOUR_INSERT = API + "discuss/favour";
    public static final String NEW_DISCUSS_FAVOUR_CANCEL = API + "discuss/unfavour";
    public static final String NEW_DISCUSS_COMMENT_LIST = API + "discuss/comment/list";
    public static final String NEW_DISCUSS_COMMENT_SEND = API + "discuss/comment/send";
    public static final String NEW_DISCUSS_COMMENT_DELETE = API + "discuss/comment/delete";
    public static final String NEW_MY_DISCUSS_COMMENT_LIST = API + "discuss/comment/mine";
    // dynamics
    public static final String NEW_DYNAMIC_INSERT = API + "dynamic/add";
    public static final String NEW_DYNAMIC_LIST = API + "dynamic/list";
    public static final String NEW_DYNAMIC_FOCUS_LIST = API + "dynamic/focus";
    public static final String NEW_DYNAMIC_TARGET_LIST = API + "dynamic/user";
    public static final String NEW_URL_DYNAMIC_MES = API + "dynamic/detail";
    public static final String NEW_DYNAMIC_DELETE = API + "dynamic/delete";
    public static final String NEW_DYNAMIC_FAVOUR_INSERT = API + "dynamic/favour";
    public static final String NEW_DYNAMIC_FAVOUR_CANCEL = API + "dynamic/unfavour";
    public static final String NEW_DYNAMIC_COMMENT_LIST = API + "dynamic/comment/list";
    public static final String NEW_DYNAMIC_COMMENT_SEND = API + "dynamic/comment/send";
    public static final String NEW_DYNAMIC_COMMENT_DELETE = API + "dynamic/comment/delete";
    public static final String NEW_MY_DYNAMIC_COMMENT_LIST = API + "dynamic/comment/mine";
    // activities (courses), their orders, and the think-tank news activities and experts
    public static final String NEW_LIST_ACTIVITY = API + "activity/list";
    public static final String NEW_LIST_ACTIVITY_VIDEO = API + "activity/featured";
    public static final String NEW_SPECIAL_ACTIVITY = API + "activity/related";
    public static final String NEW_ACTIVITY_MES = API + "activity/detail";
    public static final String NEW_ACTIVITY_ORDER_MES = API + "activity/order/detail";
    public static final String NEW_ACTIVITY_COLLECT = API + "activity/collect";
    public static final String NEW_ACTIVITY_UNCOLLECT = API + "activity/uncollect";
    public static final String NEW_ACTIVITY_COLLECT_LIST = API + "activity/collects";
    public static final String NEW_ACTIVITY_BROEWR_INSERT = API + "activity/browse";
    public static final String NEW_ACTIVITY_BROEWR_LIST = API + "activity/browsed";
    /**
     * The paid and unpaid order lists are two separate paths under activity/order/.
     */
    public static final String NEW_ACTIVITY_REGISTER = API + "activity/order/paid";
    public static final String NEW_ACTIVITY_WAIT_PAY = API + "activity/order/unpaid";
    public static final String NEW_ACTIVITY_QUESTION_LIST = API + "activity/question/list";
    public static final String NEW_ACTIVITY_QUESTION_INSERT = API + "activity/question/add";
    public static final String NEW_ACTIVITY_APPLY_INVOICE = API + "activity/order/invoice";
    // {orderId, reason} (token): asks a refund of a paid order, which then shows "审核中"
    public static final String NEW_ACTIVITY_REFUND = API + "activity/order/refund";
    /**
     * The tank/ activity paths form a set of their own, separate from the activity/ paths above.
     */
    public static final String NEW_ACTIVITY_LIST = API + "tank/activity/list";
    public static final String NEW_NEWS_ACTIVITY_CONTENT = API + "tank/activity/detail";
    public static final String NEW_NEWS_BIND_LIST = API + "tank/activity/bind";
    public static final String NEW_EXPERT_BIND_LIST = API + "tank/experts";
    // projects
    public static final String NEW_PROJECT_LIST = API + "project/list";
    /**
     * The collect state is read from its own path, while adding and removing a collected project
     * use two other paths.
     */
    public static final String NEW_PROJECT_COLLECT_STATUS = API + "project/collect/status";
    public static final String NEW_PROJECT_COLLECT_INSERT = API + "project/collect";
    public static final String NEW_PROJECT_COLLECT_CANCEL = API + "project/uncollect";
    public static final String NEW_PROJECT_COLLECT_LIST = API + "project/collects";
    public static final String NEW_PROJECT_MES_POINT = API + "project/view";
    public static final String NEW_PROJECT_CHART = API + "chart/project";
    // notices, reports, questionnaires, analytics
    public static final String NEW_URL_NOTICE_PLATFORM = API + "notice/platform";
    public static final String NEW_NOTICE_PLATFORM_UPDATE = API + "notice/platform/read";
    public static final String NEW_URL_NOTICE_SYSTEM = API + "notice/system";
    public static final String NEW_NOTICE_SYSTEM_UPDATE = API + "notice/system/read";
    public static final String NEW_URL_JB = API + "report/add";
    public static final String NEW_QUESTION_LIST = API + "questionnaire/list";
    public static final String NEW_EVENT = API + "event/add";

    // raw JSON files
    public static final String URL_UPDATE = BASE_URL + "static/update.json";
    public static final String URL_ACTIVITY = BASE_URL + "static/activity.json";
    public static final String URL_PIN_PAI = BASE_URL + "static/brand.json";
    public static final String URL_XIN_YONG = BASE_URL + "static/credit.json";
    // web pages (URL_PROJECT_DETAIL must contain no '=': a caller takes the text after the first '=')
    public static final String BASE_WEB_URL = WEB + "h5.html#/";
    public static final String URL_NEWS_HTML_CONTENT = WEB + "article.html";
    /**
     * For example, with "?id=7" appended the text after the first '=' is "7"; an '=' inside
     * BASE_URL, which the property allows, would move that split earlier.
     */
    public static final String URL_PROJECT_DETAIL = WEB + "project.html";
    public static final String URL_PROJECT_DETAIL_MY = WEB + "project-mine.html";
    public static final String URL_SHARE_PROJECT_DETAIL = WEB + "share-project.html";
    public static final String URL_SHARE_DONG_TAI = WEB + "share-dynamic.html";
    public static final String URL_QUESTION = WEB + "question.html";
    public static final String URL_JIFENG = WEB + "points.html";
    public static final String URL_LOVE = WEB + "interests.html";
    public static final String URL_CONTACT = WEB + "contact.html";
    public static final String URL_SERVICE = WEB + "service.html";
    public static final String URL_POLICY = WEB + "policy.html";
    public static final String URL_REGIST_HTML = WEB + "register.html";
    public static final String URL_NEWS_HTML_INVOICE = WEB + "invoice.html";
    // share thumbnail
    public static final String LOGO = BASE_URL + "img/logo.png";
}
