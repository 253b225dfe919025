/*
 * Builds a bottom sheet dialog entirely in code: a white vertical column holding a row of three
 * equal-width entries, with a full-width cancel line under it. The constructor creates each entry
 * through entry and keeps the returned views in the three fields, so the set...ClickListener
 * methods can attach the caller's handlers later. No handler is attached by default, so an entry
 * tap does nothing until one is set, and it never closes the sheet by itself. show calls
 * super.show first and only then adjusts the window: transparent background, pinned to the bottom,
 * full width.
 */
package com.elraren.yiwu.Custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet opened by the main screen's publish button: entries for post, goods and topic,
 * whose taps the caller decides, and a cancel line. Built in code.
 */
public class PublishDialog extends Dialog {
    private final View article_ll;
    private final View commodity_ll;
    private final View topic_ll;

    public PublishDialog(Context context) {
        super(context);
        // density converts dp to pixels: padding is 16 dp, e.g. 48 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Top padding only, because the cancel line adds its own space above and below its text.
        root.setPadding(0, padding, 0, 0);

        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.HORIZONTAL);
        article_ll = entry(context, entries, "发布帖子", "#FF8A3D", density);
        commodity_ll = entry(context, entries, "发布好物", "#3DB5FF", density);
        topic_ll = entry(context, entries, "发布话题", "#5CC96B", density);
        root.addView(entries);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setPadding(0, padding, 0, padding);
        // Cancel goes through close, the same path callers use.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This must come before setContentView, because Android refuses window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        // A tap outside the sheet dismisses it as well.
        setCanceledOnTouchOutside(true);
    }

    /**
     * One entry: a round coloured mark above its label, an equal share of the row wide.
     */
    private static View entry(Context context, LinearLayout row, String label, String color, float density) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);

        // Width and height are the same, so the oval drawable is a circle, e.g. 168 px across at
        // density 3.
        int size = (int) (56 * density);
        View icon = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor(color));
        icon.setBackground(circle);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(0, (int) (8 * density), 0, 0);
        item.addView(text);

        // Width 0 with weight 1 gives each of the three entries a third of the row, whatever the
        // label lengths.
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The whole column is returned, so a listener set later reacts to taps on the mark as well
        // as on the label.
        return item;
    }

    public void setArticleClickListener(View.OnClickListener listener) {
        article_ll.setOnClickListener(listener);
    }

    public void setCommodityClickListener(View.OnClickListener listener) {
        commodity_ll.setOnClickListener(listener);
    }

    public void setTopicClickListener(View.OnClickListener listener) {
        topic_ll.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // getWindow may return null, so the window is only adjusted when one exists.
        Window window = getWindow();
        if (window != null) {
            // Replaces the theme's dialog background, so only the white column shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, while the height still follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void close() {
        dismiss();
    }
}
