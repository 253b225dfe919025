package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that shows all its rows inside a scroll view or list item, and that can hand touches
 * on its blank area (no cell under the finger) to a listener: when the listener returns false the
 * grid leaves the touch to its parent, so tapping between images acts on the row around it.
 */
public class CustomGridView extends GridView {
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    private boolean mDownOnBlank;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the action of the touch (MotionEvent.getActionMasked())
         * @return whether the grid consumes the touch
         */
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
        if (mDownOnBlank) {
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
