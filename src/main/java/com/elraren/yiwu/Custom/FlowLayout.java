/*
 * Lays out children in rows, like words on a page. onMeasure and onLayout walk the children in the
 * same order with the same wrap test, so the sizes measured match the positions used. The gap
 * between children and between rows is 6 dp. setAdapter rebuilds every child at once, with no view
 * recycling.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * ViewGroup that places its children left to right and wraps to a new row when the next one no
 * longer fits (user labels). Its children come from a ListAdapter, one view per item.
 */
public class FlowLayout extends ViewGroup {
    private final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp rounded to the nearest pixel: density 2.0 gives 12.5, which truncates to 12 px.
        mSpacing = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Replaces the children with the adapter's views.
     */
    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so the adapter builds a fresh view for every item.
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the wrap test below never fires, and all children go in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > paddingLeft test keeps a child wider than the row on a row of its own
            // instead of wrapping before it, so no row is empty. Example with width 300, no
            // padding, spacing 12 and children 100, 120, 90: x goes 0, 112, 244, and since 244 +
            // 90 > 300 the third child starts a new row.
            if (bounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w;
            // usedWidth is taken before the spacing is added, so the gap after the last child in a
            // row is not counted.
            usedWidth = Math.max(usedWidth, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The total height is the top of the last row plus its tallest child and the bottom
        // padding.
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize reconciles the wanted size with the parent's spec: EXACTLY gives the spec
        // size, and AT_MOST gives the smaller of the two.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap width comes from the laid-out bounds; child positions are relative to this
        // view, so the left and top edges count as 0.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
