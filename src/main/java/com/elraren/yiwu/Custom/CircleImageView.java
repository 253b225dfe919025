/*
 * Clips an ImageView's normal drawing to a circle. Each onDraw rebuilds the path from the current
 * size, so a view that changes size needs no extra handling.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle (avatars): the image is centre-cropped and clipped to the largest
 * circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private final Path mPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPath.reset();
        // The radius is half the shorter side: a 100×60 view gets a circle of radius 30 centred at
        // (50, 30), and the ends of the wider side stay blank.
        mPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // Saving before the clip and restoring after drawing keeps the clip from affecting
        // anything drawn later on this canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
