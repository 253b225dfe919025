/*
 * Pixel helpers: the full display width read from the activity's default display, and dp to px
 * conversion through the screen density.
 */
package com.elraren.yiwu.Face;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and unit helpers for laying out the emoji panel.
 */
public class DisplayUtils {

    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5
        // instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
