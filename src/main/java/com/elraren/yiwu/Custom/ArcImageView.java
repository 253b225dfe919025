/*
 * Image view that clips its own drawing to a shape whose bottom edge bows downward as a curve,
 * with the curve's depth read from a styled attribute.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elraren.yiwu.R;

public class ArcImageView extends AppCompatImageView {
    private int mArcHeight;
    private static final String TAG = "ArcImageView";

    public ArcImageView(Context context) {
        this(context,null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
       this(context,attrs,0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads index 0 of the ArcImageView styleable as a pixel size; the default 0 gives a flat
        // bottom.
        mArcHeight = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView).getDimensionPixelSize(0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        path.moveTo(0, 0);
        // The sides stop mArcHeight above the bottom: height 300 and arc 40 end them at y=260.
        path.lineTo(0, getHeight() - 1*mArcHeight);
        // 底部弧线
        path.quadTo(getWidth() / 2, getHeight(), getWidth(), getHeight() - 1*mArcHeight);
        // With the control point at bottom centre, the curve's lowest point is height minus half
        // mArcHeight, 280 in that example.
        path.lineTo(getWidth(), 0);
        path.close();

        // Clipping before super.onDraw keeps the image inside the path.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}
