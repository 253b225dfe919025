/*
 * GridView that replaces an unbounded height with a very large AT_MOST limit, so it measures every
 * row and takes their total height. Bounded specs pass through unchanged, and scrolling is left to
 * the outer scroll view.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows when placed in a scroll view (which measures it with an
 * unbounded height, where a plain GridView would show only its first row).
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The size fits in a MeasureSpec's size bits, leaving the top two bits for the mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
