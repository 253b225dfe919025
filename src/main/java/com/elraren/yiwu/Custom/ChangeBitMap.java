/*
 * Fits a bitmap to the exact width and height the ImageView has at call time, with filtering on.
 * The aspect ratio is not kept, so a 400×300 picture in a 200×200 view is squeezed to 200×200.
 */
package com.elraren.yiwu.Custom;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Scales a picked picture to the size of the ImageView that shows it.
 */
public class ChangeBitMap {

    /**
     * Returns the bitmap scaled to the view's width and height; the bitmap itself when either is
     * unknown (view not laid out yet or no bitmap).
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, ImageView imageView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
