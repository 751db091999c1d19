/*
 * A countdown timer that drives one TextView: each tick disables it and shows the whole seconds
 * left, and finishing enables it again.
 */
package com.solnoza.mynews.mywork.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on an SMS-code button: disabled and showing the seconds left, then "重新获取".
 */
public class CountDownTimerUtils extends CountDownTimer {
    public TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Integer division rounds down, so at 59,999 ms left the text reads 59 seconds.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
