/*
 * Placeholder drawable with a fixed width by height box that paints whatever Drawable its drawable
 * field holds, starting with a bundled image resource. Code with access to that field can swap in
 * another image later, while the outer bounds stay at the constructor's size.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.elraren.yiwu.R;

public class URLDrawable extends BitmapDrawable {

    protected Drawable drawable;
    private int width;
    private int height;

    public URLDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        Rect rect = getDefaultImageBounds(context);
        setBounds(rect);
        Log.e("表情宽高123", width + "");
        drawable = context.getResources().getDrawable(R.mipmap.calabash_01);
        rect = getDefaultImageBounds(context);
        drawable.setBounds(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is painted while the field is null.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    public Rect getDefaultImageBounds(Context context) {
        Log.e("表情宽高", width + "");
        // The context is not used; the box always starts at the origin and is width by height.
        return new Rect(0, 0, width, height);
    }
}
