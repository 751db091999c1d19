// Stand-in for NetEase's UI kit: StringUtil.isEmpty (null, empty or blank).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
