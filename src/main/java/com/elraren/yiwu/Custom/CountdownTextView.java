/*
 * Shows a live countdown inside a pattern given by the caller. init cancels any earlier timer,
 * shows the full time at once, then a CountDownTimer refreshes the text about every second and
 * shows zero when it finishes. The timer is also cancelled when the view leaves the window, so no
 * callbacks reach a detached view.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * TextView that counts down: init(format, millis) shows format with its %s replaced by the time
 * left as HH:mm:ss, once a second, down to 00:00:00.
 */
public class CountdownTextView extends TextView {
    private CountDownTimer mTimer;
    private String mFormat;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * format must contain one %s. Calling init again restarts the countdown from the new millis.
     */
    public void init(String format, long millis) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mFormat = format;
        // mFormat is assigned just above this first show call, and show depends on it being set,
        // which is why the order matters.
        show(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        };
        mTimer.start();
    }

    private void show(long millis) {
        // Rounded up, so 72000 ms shows 00:01:12 and the last second shows 00:00:01.
        long seconds = (millis + 999) / 1000;
        // Hours are not capped at 24, so 90000 s shows 25:00:00.
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        setText(String.format(mFormat, time));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
