/*
 * Shows toasts through one shared Toast, cancelling the previous one before each new message. A
 * repeat of the last recorded text within the recorded window is dropped. Recording starts from
 * the second call, and toasts after the first use LENGTH_SHORT whatever duration is passed.
 */
package com.solnoza.mynews.mywork.utils;

import android.widget.Toast;

import com.solnoza.mynews.NimApplication;

import java.util.Objects;

public class ToastUtil {

    public static Toast mToast;
    public static long mLastDuration;
    public static long mLastTime;
    public static String mLastText = "";

    public static void showToast(String msg,int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(NimApplication.getInstance(), msg, duration);
        } else {
            if (Objects.equals(msg, mLastText)) {
                long l = System.currentTimeMillis() - mLastTime;
                // duration is compared as milliseconds; e.g. "A" with 2000 followed by "A" 1500 ms
                // later returns here unshown.
                if (l < mLastDuration) {//让吐司在规定时间内不会再弹
                    return;
                }
            }
            mToast.cancel();
            mToast = Toast.makeText(NimApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            mLastDuration = (long) duration;
            mLastTime = System.currentTimeMillis();
            mLastText = msg;
        }

        mToast.show();


    }


}
