/*
 * Grid that grows to its full height inside a scroll view and reports touches that start on no
 * item. The listener decides per event: true keeps the event, and false returns it unhandled so
 * the parent gets it. mDownOnBlank is set once at DOWN and reused for every later event of the
 * same gesture.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView showing all its rows in a scroll view; touches on its blank area go to a listener, and
 * on to the parent when it returns false.
 */
public class CustomGridView extends GridView {
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    private boolean mDownOnBlank;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchInvalidPositionListener {
        /** motionEvent: the touch's masked action; returns whether the grid consumes it. */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A gesture belongs to the blank area when it starts there.
            mDownOnBlank = mTouchInvalidPosListener != null && isEnabled()
                    && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION;
        }
        // When false, the whole gesture goes to normal GridView handling, item clicks and
        // scrolling included.
        if (mDownOnBlank) {
            // Only the action code, such as MotionEvent.ACTION_UP, is passed on, not the
            // coordinates.
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits
            // hold the mode. AT_MOST with this size lets the grid measure every row, and its
            // height becomes the total of the rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
