/*
 * Turns timestamps in "yyyy-MM-dd HH:mm:ss" form into relative Chinese labels. Each method parses
 * the string in the device's default time zone, subtracts it from the current time in whole
 * seconds and picks a bucket: under a minute is 刚刚, then whole minutes, whole hours, then 1, 2 or
 * 3 days. The variants differ from four days on and for gaps of zero or less: some return the date
 * part, some the original string, and timecha(String, TextView) writes the label into the view.
 * Callers share one lazily created instance whose two public fields hold the last call's parsed
 * millis and gap.
 */
package com.solnoza.mynews.mywork.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 进行时间转化
 */

public class Time {
  /**
   * Double-checked locking: volatile makes the instance created inside the synchronized block
   * visible to threads that pass the outer null check without locking.
   */
  public static volatile Time loginImpl;
  /**
   * Seconds between now and the last parsed time; every method overwrites this and formattingtime
   * on each call.
   */
  public long TimeCha;
  public long formattingtime;
  public static Time getInstance() {
      if (loginImpl == null) {
          synchronized (Time.class) {
              if (loginImpl == null) {
                  loginImpl = new Time();
              }
          }
      }
      return loginImpl;
  }

    public String getTimeCha(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInMillis = calendar.getTimeInMillis();
        Log.i("测试时间的毫秒值", timeInMillis + "");
        try {
            //把字符串类型转成时间类型就可以了格式也要是上述的格式
            Date parse = myFmt.parse(time);
            formattingtime = parse.getTime();//这个就拿到了 时间的毫秒值
        } catch (Exception e) {
            e.printStackTrace();
        }
        //毫秒差转成秒
        TimeCha = (timeInMillis - formattingtime) / 1000;
        StringBuffer sb = new StringBuffer();
        // A gap of zero or less, such as a future time, matches no bucket and reaches the final
        // else, which returns "".
        if (TimeCha > 0 & TimeCha < 60) {
            return time = sb.append("刚刚").toString();
        } else if (TimeCha >= 60 && TimeCha < 3600) {
            return time = sb.append(TimeCha / 60 + "分钟前").toString();
        } else if (TimeCha >= 3600 && TimeCha < 86400) {
            return time = sb.append(TimeCha / 3600 + "小时前").toString();
        } else if (TimeCha >= 86400 && TimeCha < 172800) {
            return time = sb.append(1 + "天前").toString();
        } else if (TimeCha >= 172800 && TimeCha < 259200) {
            return time = sb.append(2 + "天前").toString();
        } else if (TimeCha >= 259200 && TimeCha < 86400 * 4) {
            return time = sb.append(3 + "天前").toString();
        } else if (TimeCha >= 86400 * 4) {//超过三天直接显示日期
            // The first 10 characters are the yyyy-MM-dd date; e.g. a gap of exactly four days,
            // 345600 s, lands here.
            return time = time.substring(0, 10);

        } else {
            return time = "";
        }
    }

  /**
   * Returns its input unchanged; the label only goes to textIv, and an empty time clears the view.
   */
  public String timecha(String time, TextView textIv) {
      if (TextUtils.isEmpty(time)) {
          textIv.setText("");
          return "";
      }
      Calendar calendar = Calendar.getInstance();
      SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      long timeInMillis = calendar.getTimeInMillis();
      Log.i("测试时间的毫秒值", timeInMillis + "");
      try {

          Date parse = myFmt.parse(time);
          formattingtime = parse.getTime();//这个就拿到了 时间的毫秒值

      } catch (Exception e) {
          e.printStackTrace();
      }
      //毫秒差转成秒
      TimeCha = (timeInMillis - formattingtime) / 1000;
      StringBuffer sb = new StringBuffer();
      // For a gap of zero or less no branch runs, so textIv keeps whatever text it already had.
      if (TimeCha > 0 & TimeCha < 60) {
          String just = sb.append("刚刚").toString();
          textIv.setText(just);
          Log.i("shijian", just);
      } else if (TimeCha >= 60 && TimeCha < 3600) {
          textIv.setText(sb.append(TimeCha / 60 + "分钟前").toString());
      } else if (TimeCha >= 3600 && TimeCha < 86400) {
          textIv.setText(sb.append(TimeCha / 3600 + "小时前").toString());
      } else if (TimeCha >= 86400 && TimeCha < 172800) {
          textIv.setText(sb.append(1 + "天前").toString());
      } else if (TimeCha >= 172800 && TimeCha < 259200) {

          textIv.setText(sb.append(2 + "天前").toString());
      } else if (TimeCha >= 259200 && TimeCha < 86400 * 4) {

          textIv.setText(sb.append(3 + "天前").toString());
      } else if (TimeCha >= 86400 * 4) {//超过三天直接显示原时间
          // From four days on, the full original string, time included, is shown rather than just
          // the date.
          textIv.setText(time);

      }

      return time;
  }

    /**
     * Same buckets and results as getTimeCha, returning each label directly.
     */
    public String timechaRi(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInMillis = calendar.getTimeInMillis();
        Log.i("测试时间的毫秒值", timeInMillis + "");
        try {

            Date parse = myFmt.parse(time);
            formattingtime = parse.getTime();//这个就拿到了 时间的毫秒值
        } catch (Exception e) {
            e.printStackTrace();
        }
        //毫秒差转成秒
        TimeCha = (timeInMillis - formattingtime) / 1000;
        StringBuffer sb = new StringBuffer();
        if (TimeCha > 0 & TimeCha < 60) {
            return  sb.append("刚刚").toString();
        } else if (TimeCha >= 60 && TimeCha < 3600) {
            return  sb.append(TimeCha / 60 + "分钟前").toString();
        } else if (TimeCha >= 3600 && TimeCha < 86400) {
            return sb.append(TimeCha / 3600 + "小时前").toString();
        } else if (TimeCha >= 86400 && TimeCha < 172800) {

            return sb.append(1 + "天前").toString();
        } else if (TimeCha >= 172800 && TimeCha < 259200) {
            return sb.append(2 + "天前").toString();
        } else if (TimeCha >= 259200 && TimeCha < 86400 * 4) {
            return sb.append(3 + "天前").toString();
        } else if (TimeCha >= 86400 * 4) {//超过三天直接显示日期
            return time.substring(0, 10);
        } else {
            return "";
        }
    }

    public String timecha(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInMillis = calendar.getTimeInMillis();
        Log.i("测试时间的毫秒值", timeInMillis + "");
        try {
            Date parse = myFmt.parse(time);
            formattingtime = parse.getTime();//这个就拿到了 时间的毫秒值
        } catch (Exception e) {
            e.printStackTrace();
        }
        //毫秒差转成秒
        TimeCha = (timeInMillis - formattingtime) / 1000;
        StringBuffer sb = new StringBuffer();
        if (TimeCha > 0 & TimeCha < 60) {
            return sb.append("刚刚").toString();
        } else if (TimeCha >= 60 && TimeCha < 3600) {
            return sb.append(TimeCha / 60 + "分钟前").toString();
        } else if (TimeCha >= 3600 && TimeCha < 86400) {
            return sb.append(TimeCha / 3600 + "小时前").toString();
        } else if (TimeCha >= 86400 && TimeCha < 172800) {
            return sb.append(1 + "天前").toString();
        } else if (TimeCha >= 172800 && TimeCha < 259200) {
            return sb.append(2 + "天前").toString();
        } else if (TimeCha >= 259200 && TimeCha < 86400 * 4) {
            return sb.append(3 + "天前").toString();
        } else if (TimeCha < 86400 * 4) {
            return "";
        }
        //超过三天直接返回原时间
        return time;
    }
}
