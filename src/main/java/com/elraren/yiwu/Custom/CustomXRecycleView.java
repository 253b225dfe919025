/*
 * XRecyclerView that turns an unbounded height from a scroll view into a very large AT_MOST limit,
 * so it measures to the height of all its items. Bounded measurements pass through unchanged.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView (list with header views) for lists shown in full inside a scrolling page: in a
 * scroll view it takes the height of all its items.
 */
public class CustomXRecycleView extends XRecyclerView {

    public CustomXRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // The size fits in a MeasureSpec's size bits, leaving the top two bits for the mode.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
