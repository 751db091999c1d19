package com.solnoza.mynews.mywork.utils;

public class Constant {
    // shown when a web page reports that the login has expired
    public static final String FAIL_MES = "登录已失效,请重新登录";
    // which screen started the WeChat authorisation: 1 my page (login), 2 edit profile (binding)
    public static int WX_TYPE = 1;
    // number of news items between two ads, set from the server's column list (0 = keep default)
    public static int adv_interval = 0;
}
