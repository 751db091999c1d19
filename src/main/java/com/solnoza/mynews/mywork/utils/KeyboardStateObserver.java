/*
 * Watches every global layout of the activity's content and compares the visible window height
 * with the root view height to decide whether the soft keyboard is up. The fields keep the last
 * measured height and the last reported state, so the listener hears only changes between shown
 * and hidden.
 */
package com.solnoza.mynews.mywork.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Reports when the soft keyboard opens or closes, from the height of the visible part of the
 * activity's content view (the keyboard takes more than a quarter of the screen).
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    public View mChildOfContent;
    public int usableHeightPrevious;
    public boolean keyboardShown;
    public OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Context context) {
        // context must be an Activity, otherwise the cast throws.
        return new KeyboardStateObserver((Activity) context);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when no layout has been set yet.
        mChildOfContent = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Layout passes that leave the visible height unchanged are skipped.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        // More than a quarter of the root hidden counts as the keyboard: with a root of 2000 px
        // and 1300 px visible, 700 > 500, so it is shown.
        boolean shown = fullHeight - usableHeightNow > fullHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
    }
}
