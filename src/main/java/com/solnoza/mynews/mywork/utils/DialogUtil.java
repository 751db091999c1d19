/*
 * Builds each dialog on the main thread: every public method wraps its AlertDialog in a Runnable
 * handed to runOnMain. That method drops it when the context is null or a finishing Activity, runs
 * it at once on the main thread and otherwise posts it to a main-looper Handler. Confirm-style
 * dialogs report the pressed button through answer, which dismisses before calling back. The share
 * dialog passes the typed note instead, and the agreement dialog adds clickable spans that open
 * WebMesActivity with a page address from Config.
 */
package com.solnoza.mynews.mywork.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.mywork.activity.MenHuActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;

/**
 * The app's confirmation dialogs. OnSureListener gets 1 for the confirming button and 0 for the
 * cancelling one.
 */
public class DialogUtil {

    /**
     * Called on the main thread, inside the button click, after the dialog has closed.
     */
    public interface OnSureListener {
        void onSure(int type);
    }

    public interface OnSureShareListener {
        void onSure(String mes);
    }

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** A dialog button that closes the dialog and gives the listener this answer. */
    private static DialogInterface.OnClickListener answer(final OnSureListener listener, final int type) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first closes the dialog even if the callback throws or opens another
                // screen; a null listener throws here, after the dismiss.
                dialog.dismiss();
                listener.onSure(type);
            }
        };
    }

    /**
     * 确认框: "取消" gives 0, "确定" gives 1.
     */
    public static void mesDialog(final Context context, final String mes, final OnSureListener listener) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // The dialog stays cancelable, so back or a tap outside closes it with no callback
                // at all, and a caller can get neither 0 nor 1.
                new AlertDialog.Builder(context)
                        .setMessage(mes)
                        .setNegativeButton("取消", answer(listener, 0))
                        .setPositiveButton("确定", answer(listener, 1))
                        .show();
            }
        });
    }

    /**
     * Shown when the activity page reports a finished sign-up (报名) for activity id; "确定"
     * gives 1. Called from the page's script thread.
     */
    public static void mesDialogBaoMing(final Context context, final String id, final OnSureListener listener) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // Cancelling is off and there is a single button, so the only way out is 确定 and
                // the listener gets 1 exactly once.
                new AlertDialog.Builder(context)
                        .setTitle("报名成功")
                        .setMessage("您已成功报名该活动,可在\"我的活动\"中查看")
                        .setCancelable(false)
                        .setPositiveButton("确定", answer(listener, 1))
                        .show();
            }
        });
    }

    /**
     * Shows a commune's introduction.
     */
    public static void mesDialogIntroduce(final Context context, final String introduce) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // A null or empty text shows the placeholder; the button needs no listener because
                // AlertDialog closes itself on any button press.
                new AlertDialog.Builder(context)
                        .setTitle("简介")
                        .setMessage(TextUtils.isEmpty(introduce) ? "暂无简介" : introduce)
                        .setPositiveButton("知道了", null)
                        .show();
            }
        });
    }

    /**
     * First start: the user agreement and privacy policy must be accepted. "同意" gives 1,
     * "不同意" gives 0; the dialog cannot be dismissed otherwise.
     */
    public static void mesFirst(final Context context, final OnSureListener listener) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                TextView tv = new TextView(context);
                // At density 2.0, 20 dp is 40 px on the sides and 20 px on top, with no bottom
                // padding.
                int pad = DensityUtil.dip2px(context, 20);
                tv.setPadding(pad, pad / 2, pad, 0);
                tv.setTextSize(14);
                SpannableStringBuilder text = new SpannableStringBuilder(
                        "欢迎使用!我们非常重视您的个人信息和隐私保护。在使用前,请您仔细阅读");
                appendLink(context, text, "《用户协议》", Config.URL_SERVICE);
                text.append("和");
                appendLink(context, text, "《隐私政策》", Config.URL_POLICY);
                text.append(",点击\"同意\"即表示您已阅读并同意以上条款。");
                tv.setText(text);
                // Without a LinkMovementMethod the ClickableSpans would be drawn but would never
                // receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                new AlertDialog.Builder(context)
                        .setTitle("用户协议与隐私政策")
                        .setView(tv)
                        .setCancelable(false)
                        .setNegativeButton("不同意", answer(listener, 0))
                        .setPositiveButton("同意", answer(listener, 1))
                        .show();
            }
        });
    }

    private static void appendLink(final Context context, SpannableStringBuilder text, String label, final String url) {
        // start is taken before appending, so the span covers exactly the label, and
        // EXCLUSIVE_EXCLUSIVE keeps text added later, such as "和", outside the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebMesActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * After a registration: offers to pick the portal and interests (MenHuActivity).
     */
    public static void hobbyDialog(final Context context) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                // 暂不 only closes the dialog; only 去选择 opens MenHuActivity.
                new AlertDialog.Builder(context)
                        .setTitle("注册成功")
                        .setMessage("选择您关注的门户和感兴趣的内容,为您推荐更合适的资讯")
                        .setNegativeButton("暂不", null)
                        .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                context.startActivity(new Intent(context, MenHuActivity.class));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Confirms sharing content with one friend; "发送" gives the note typed (may be empty).
     */
    public static void shareDialog(final Context context, final NimUserInfo user, final String content,
                                   final OnSureShareListener listener) {
        runOnMain(context, new Runnable() {
            @Override
            public void run() {
                int pad = DensityUtil.dip2px(context, 20);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(pad, pad / 2, pad, 0);
                TextView tvContent = new TextView(context);
                tvContent.setText(content == null ? "" : content);
                tvContent.setMaxLines(4);
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                layout.addView(tvContent);
                final EditText etMes = new EditText(context);
                etMes.setHint("给朋友留言");
                layout.addView(etMes);
                // The title uses the account when the name is empty and an empty name when user is
                // null, while null content shows as blank.
                String name = user == null ? "" : (TextUtils.isEmpty(user.getName()) ? user.getAccount() : user.getName());
                new AlertDialog.Builder(context)
                        .setTitle("发送给:" + name)
                        .setView(layout)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The note is trimmed, so one made only of spaces arrives as an
                                // empty string.
                                listener.onSure(etMes.getText().toString().trim());
                            }
                        })
                        .show();
            }
        });
    }

    private static void runOnMain(Context context, final Runnable r) {
        // && binds tighter than ||, so this means no context, or an Activity that is finishing;
        // any other Context passes. The check runs at call time, not when a posted runnable later
        // runs.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // On the main thread the dialog is built before this method returns; from any other thread
        // it is queued and built later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
