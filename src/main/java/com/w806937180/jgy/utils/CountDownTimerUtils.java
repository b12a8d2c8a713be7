package com.w806937180.jgy.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: while running the button shows "Ns 后重发" and can't be
 * clicked; at the end it shows finishText again and is clickable. Calling onFinish ends the
 * countdown early.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private String mFinishText;
    private TextView mTextView;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, String finishText, TextView textView) {
        super(millisInFuture, countDownInterval);
        mFinishText = finishText;
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText((millisUntilFinished / 1000) + "s 后重发");
    }

    @Override
    public void onFinish() {
        cancel();
        mTextView.setText(mFinishText);
        mTextView.setClickable(true);
    }
}
