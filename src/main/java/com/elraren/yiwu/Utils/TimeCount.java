/*
 * Counts down on a TextView. Each tick shows the whole seconds left and keeps the view
 * unclickable; at the end the view gets a retry label and becomes clickable again.
 */
package com.elraren.yiwu.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" text: shows the seconds left and blocks taps until it ends.
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
    }
}
