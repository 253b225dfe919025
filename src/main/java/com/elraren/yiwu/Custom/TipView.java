/*
 * Draws a filled circle centred in the view, as large as the shorter side allows. It asks for 8 dp
 * square, and resolveSize lets the parent's measure spec cap or override that.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small red dot that marks something unread; callers only show or hide it.
 */
public class TipView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDefaultSize;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF3B30"));
        // Adding 0.5f rounds to the nearest pixel: at density 1.33 the result is 11.14, which
        // becomes 11 rather than the truncated 10.
        mDefaultSize = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec), resolveSize(mDefaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A radius of min(cx, cy) keeps the circle inside a view that is not square.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mPaint);
    }
}
