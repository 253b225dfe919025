/*
 * Takes the TabLayout's first child as the strip that holds the tab views. Each tab gets a
 * weight-1 width plus dp margins converted to pixels, which narrows the underline drawn beneath
 * it. Only tab views that already exist are changed, so this must run after the tabs are added;
 * with no child it does nothing.
 */
package com.elraren.yiwu.Utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shortens a TabLayout's underline: each tab gets the given left and right margins (dp).
 */
public class Indicator {

    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        Resources resources = tabs.getResources();
        // The cast truncates: 10 dp at density 2.75 is 27.5, so 27 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, resources.getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, resources.getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // Padding is cleared so that the margins alone set the gap around each tab.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
