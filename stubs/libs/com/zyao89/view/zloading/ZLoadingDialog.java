// Stand-in for ZLoading's ZLoadingDialog (com.zyao89.view.zloading): a loading dialog showing a
// spinner and a hint text, with the builder-style setters.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView hintView;

    public ZLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        hintView = new TextView(context);
        hintView.setPadding(0, pad / 2, 0, 0);
        box.addView(progressBar);
        box.addView(hintView);
        setContentView(box);
        setCanceledOnTouchOutside(false);
    }

    /** Every type shows the same spinner. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type argument is dropped in this stub, whereas ZLoading uses it to choose which
        // loading animation is drawn.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        hintView.setTextColor(color);
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintView.setText(text);
        return this;
    }
}
