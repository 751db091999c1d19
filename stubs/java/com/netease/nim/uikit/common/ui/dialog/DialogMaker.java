// Stand-in for NetEase's UI kit: DialogMaker, the one global progress dialog (shown and dismissed from
// any thread; dismissing when nothing shows does nothing).
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DialogMaker {

    private static ProgressDialog dialog;

    public static Dialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, message, true);
    }

    /**
     * Replaces any dialog still showing. Returns the dialog when called on the main thread; from
     * another thread it is shown later and null is returned (null too without a context).
     */
    public static Dialog showProgressDialog(final Context context, final String message, final boolean cancelable) {
        if (context == null) {
            return null;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(context, message, cancelable);
                }
            });
            return null;
        }
        dismissProgressDialog();
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(message);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        dialog = d;
        d.show();
        return d;
    }

    public static void dismissProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            return;
        }
        ProgressDialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }
}
