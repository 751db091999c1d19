/*
 * Persists small settings and cached JSON in SharedPreferences, spread over four files: "set"
 * holds the first-launch flag; "config" holds generic key/values, the viewed-news id string,
 * start-page JSON and current-user JSON; "configlogin" keeps the last-login user JSON; and "black"
 * keeps one boolean flag. Every setter writes with commit(), which blocks until the value is on
 * disk, so a read right after a set sees it. The JSON readers parse with Gson into StartPageData
 * or LoginResultDto and answer null for an absent, empty or unparsable value.
 */
package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnoza.mynews.mywork.Data.StartPageData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;

public final class SpUtils {
 //设置是否第一次登录
   public static void setFirst(Context context) {
       SharedPreferences first = context.getSharedPreferences("set", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = first.edit();
       editor.putBoolean("isFirst", false);
       editor.commit();
   }

    //获取是否第一次登录
    public static boolean isFirst(Context context) {
      // Defaults to true, so this reads true until setFirst has run once.
      return context.getSharedPreferences("set", Context.MODE_PRIVATE)
              .getBoolean("isFirst", true);
    }

    //设置键存键值
    public static void setValue(Context context, String key, String value) {
        SharedPreferences user = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = user.edit();
        edit.putString(key, value);
        edit.commit();
    }

    //通过键获取数值
    public static String getValue(Context context, String key) {
      // Answers "" rather than null when the key was never stored.
      return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
    }

    //存建议Id
   public static void setAdviseId(Context context, String adviseId) {
       SharedPreferences user = context.getSharedPreferences("config", Context.MODE_PRIVATE);
       String id = user.getString("newsId", "") + adviseId;
       SharedPreferences.Editor edit = user.edit();
       // The key is suffixed with Config.USER_ID as it stands at call time, so each user id gets
       // its own entry.
       edit.putString("adviseId" + Config.USER_ID, id);
       edit.commit();
    }

    //存新闻ID
   public static void setNewsId(Context context, String newsId) {
       SharedPreferences user = context.getSharedPreferences("config", Context.MODE_PRIVATE);
       // Ids are concatenated with no separator, so the stored value is one growing string of
       // every id saved.
       String newsIds = user.getString("newsId", "");
       // The duplicate check is a plain substring test: an id already appearing anywhere in the
       // string, even inside a longer id, is not appended again.
       if (!TextUtils.isEmpty(newsIds) && newsIds.contains(newsId)) {
           return;
       }
       //防止字符串过长的话.进行截取
       if (!TextUtils.isEmpty(newsIds) && newsIds.length() > 500) {
           newsIds = newsIds.substring(300);
       }
       newsIds=newsIds+newsId;
       SharedPreferences.Editor edit = user.edit();
       edit.putString("newsId", newsIds);
       edit.commit();
    }

    //得到新闻Id
    public static String getNewsId(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("newsId", "");
    }

    //存启动页数据
    public static void setStartPage(Context context, String json) {
        SharedPreferences editor = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A null or empty json is stored as "", which getStartPage reads as no data.
        String json1 = TextUtils.isEmpty(json) ? "" : json;
        SharedPreferences.Editor edit = editor.edit();
        edit.putString("startpage",json1);
        edit.commit();
    }

    public static  StartPageData getStartPage(Context context) {
        StartPageData startPageData = null;
        try {
            SharedPreferences editor = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            String stri = editor.getString("startpage", "");
            // Missing and empty values fall through to the final null; malformed JSON throws
            // inside Gson and is caught, also giving null.
            if (!TextUtils.isEmpty(stri)) {
                startPageData = new Gson().fromJson(stri, StartPageData.class);
                return startPageData;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static LoginResultDto getUserInfo(Context context) {
        LoginResultDto userInfo = null;
        try {
            SharedPreferences editor = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // Reads the same "config" file that clear() empties, so this answers null after
            // clear().
            String stri = editor.getString("user", "");
            if (!TextUtils.isEmpty(stri)) {
                userInfo = new Gson().fromJson(stri, LoginResultDto.class);
                return userInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
         return null;
    }

    public static void setUserInfo(Context context, String json) {
        SharedPreferences editor = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = editor.edit();
        edit.putString("user", json);
        edit.commit();
    }

    public static LoginResultDto getUserLoginLast(Context context) {
        LoginResultDto userInfo=null;
        try {
            // Read from the separate "configlogin" file, so this user survives clear() and is not
            // touched by setUserInfo.
            SharedPreferences configlogin = context.getSharedPreferences("configlogin", Context.MODE_PRIVATE);
            String user = configlogin.getString("user", "");
            if (!TextUtils.isEmpty(user)) {
                userInfo = new Gson().fromJson(user, LoginResultDto.class);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userInfo;
    }

    public static void setUserLgoinLast(Context context, String json) {
        SharedPreferences configlogin = context.getSharedPreferences("configlogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = configlogin.edit();
        edit.putString("user", json);
        edit.commit();
    }

    public static boolean isBlack(Context context) {
       // False until setBlack stores true.
       return context.getSharedPreferences("black", Context.MODE_PRIVATE).getBoolean("isBlack", false);
    }

    public static void setBlack(Context context, Boolean isBlack) {
        SharedPreferences black = context.getSharedPreferences("black", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = black.edit();
        // isBlack is a boxed Boolean, so passing null throws a NullPointerException when it
        // unboxes here.
        edit.putBoolean("isBlack", isBlack);
        edit.commit();
    }

    public static void clear(Context context) {
        SharedPreferences spf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        // Removes every key in "config" (setValue entries, news ids, start page, user info); the
        // first-launch flag, last-login user and black flag stay.
        edit.clear();
        edit.commit();
    }
}
