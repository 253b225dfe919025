/*
 * Closes any open row menu as soon as a new touch begins. On ACTION_DOWN it finds the row under
 * the finger, searches every other visible row depth-first for a SwipeMenuLayout, and smoothly
 * closes any whose menu is open. The event is always passed on to XRecyclerView unchanged, so
 * scrolling and the touched row's own swipe behave as before.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView whose rows hold a SwipeMenuLayout (swipe left to reveal the row's menu): a touch
 * that starts on one row closes the menu left open on any other row.
 */
public class SlideRecyclerView extends XRecyclerView {

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This is null when the finger lands outside every row, and then every open menu is
            // closed.
            View touched = findChildViewUnder(e.getX(), e.getY());
            // Only attached children, i.e. the rows laid out now, are checked.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == touched) {
                    continue;
                }
                SwipeMenuLayout menu = findSwipeMenu(child);
                if (menu != null && menu.isMenuOpened()) {
                    menu.smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * A depth-first search that checks the view itself first and returns the first SwipeMenuLayout
     * found, or null.
     */
    private SwipeMenuLayout findSwipeMenu(View view) {
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeMenuLayout menu = findSwipeMenu(group.getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }
}
