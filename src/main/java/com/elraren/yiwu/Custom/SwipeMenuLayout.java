/*
 * Hosts a content view plus an optional menu view laid out just past the content's right edge, and
 * reveals the menu by scrolling the whole layout horizontally between 0 and the menu's width.
 * onInterceptTouchEvent takes horizontal drags away from children, onTouchEvent turns finger
 * movement into clamped scrollBy steps, and on release the velocity and position decide whether an
 * OverScroller animation snaps fully open or shut, driven frame by frame through computeScroll.
 * The scroll offset and the isMenuOpened flag together carry the open state, and the flag is
 * updated when an animation starts, not when it ends. mSwipeWidth is known only after onLayout has
 * run with a second child.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class SwipeMenuLayout extends ViewGroup {


    /**
     * Upper bound in milliseconds for every snap animation length from computeScrollDuration.
     */
    public static final int MAX_SCROLLER_DURATION = 300;

    private boolean mSwipeEnable = true;//默认开启侧滑

    /**
     * Menu width in px, taken from the second child in onLayout; opening scrolls from 0 to this
     * value, and it stays 0 when there is no menu child.
     */
    private int mSwipeWidth;

    private int mTouchSlop;

    private int mMaxVelocity;

    private int mMinVelocity;

    private OverScroller mScroller;

    /**
     * The down point is kept for slop tests and click suppression, while the last-motion point
     * lets each drag step scroll by the increment since the previous move.
     */
    private float mDownX;
    private float mDownY;
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Set once a move passes the slop horizontally; cleared on up or cancel.
     */
    private boolean isBeingDrag;

    private boolean isMenuOpened;

    private VelocityTracker mVelocityTracker;

    public SwipeMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the density-scaled touch slop and fling velocity limits once; they decide when a move
     * becomes a drag and when a release counts as a fling.
     */
    private void init(Context context) {
        ViewConfiguration con = ViewConfiguration.get(context);
        mScroller = new OverScroller(context);
        mTouchSlop = con.getScaledTouchSlop();
        mMaxVelocity = con.getScaledMaximumFlingVelocity();
        mMinVelocity = con.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // In UNSPECIFIED height mode, as inside a vertically scrolling parent, the height comes
        // from the first child alone.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // 高度模式为 UNSPECIFIED 时手动测量：
            // 先测量内容 View，再让其余子 View 的高度与内容 View 一致。
            int exactyParentWidth = getMeasuredWidth();

            // 没有子 View 时高度为 0
            if (getChildCount() <= 0) {
                // Width reuses whatever was last measured, since no child can supply one.
                setMeasuredDimension(exactyParentWidth, 0);
                return;
            }
            // 测量 ContentView
            View child1 = getChildAt(0);
            measureChild(child1, widthMeasureSpec, heightMeasureSpec);
          int  measuredHeight = child1.getMeasuredHeight();

            // The LayoutParams change persists, so later measure passes also see the content
            // child's height.
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp != null) {
                    lp.height = measuredHeight;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            // Width comes from the content child only, so the menu adds nothing and lies outside
            // the measured bounds.
            setMeasuredDimension(child1.getMeasuredWidth(), measuredHeight);
        } else {
            // Otherwise ViewGroup's default sizing is used and every child is measured with the
            // parent's own specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount > 0) {
            View contentView = getChildAt(0);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            // Content starts at the padding corner; at scroll 0 it is the only visible part.
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());

            if (childCount > 1) {
                View menuView = getChildAt(1);
                mSwipeWidth = menuView.getMeasuredWidth();
                // Menu sits right after the content, e.g. content 1080 wide and menu 240 places it
                // at 1080 to 1320, fully in view at scrollX 240.
                menuView.layout(left + contentView.getMeasuredWidth(), top, left + contentView.getMeasuredWidth() + menuView.getMeasuredWidth(), top + menuView.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The default result is returned unchanged when swiping is disabled.
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (!isSwipeEnable()) {
            return intercept;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point recorded here also serves onTouchEvent's click suppression on
                // ACTION_UP.
                mDownX = mLastMotionX = ev.getX();
                mDownY = mLastMotionY = ev.getY();
                intercept = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float xDiff = Math.abs(x - mDownX);
                float yDiff = Math.abs(y - mDownY);

                // Example: slop 8, a move 20 px right and 5 px down gives 20 > 8 and 20 > 5, so
                // the gesture is taken from the child; mostly vertical moves stay with the
                // children or the parent.
                intercept = xDiff > mTouchSlop && xDiff > yDiff;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel stops a running snap midway, leaving the scroll where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                intercept = false;
                break;
            case MotionEvent.ACTION_UP:

                // 如果当前 Menu 是展开状态，手指抬起时判断手指的 x 坐标：
                if (isMenuOpened()) {
                    // 不在 Menu 上时拦截事件并关闭 Menu，
                    // 在 Menu 上时让它触发它自己的 onClick() 方法。
                    if (ev.getX() < getWidth() - mSwipeWidth) {
                        smoothCloseMenu();
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                } else {
                    intercept = false;
                }
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSwipeEnable()) {
            return super.onTouchEvent(event);
        }
        // Every event is fed to the tracker so the release velocity covers the whole gesture; it
        // is recycled on up or cancel.
        obtainVelocityTracker(event);

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // Returning true on down while open keeps the rest of the gesture coming here even
                // if no child claims it.
                if (isMenuOpened) {
                    setPressed(false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!mSwipeEnable) {
                    break;
                }
                // Last-motion fields advance only once dragging, so before the drag starts dx is
                // the total movement since down, which is what the slop test needs.
                float dx = x - mLastMotionX;
                float dy = y - mLastMotionY;

                if (!isBeingDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isBeingDrag = true;
                }

                if (isBeingDrag) {
                    if (isChildNeedScroll((int) dx)) {
                        // Negated: a leftward finger move (dx < 0) raises scrollX and pulls the
                        // menu into view.
                        scrollBy(-(int) dx, 0);
                    }

                    mLastMotionX = x;
                    mLastMotionY = y;
                }

                if (isBeingDrag) {
                    // Dropping the pressed state keeps the row from showing a press highlight
                    // while dragged.
                    setPressed(false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isBeingDrag = false;
                // Units of 1000 give px per second, capped at the maximum fling velocity; a cancel
                // snaps the same way as a release.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityX = mVelocityTracker.getXVelocity();
                scrollByVelocityX(velocityX);
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_UP:
                isBeingDrag = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);

                float velocityX2 = mVelocityTracker.getXVelocity();
                scrollByVelocityX(velocityX2);

                releaseVelocityTracker();

                // 如果发生了滑动或者 SwipeMenu 是 Open 状态，
                // 不让其 dispatch 到点击事件。
                if (Math.abs(mDownX - x) > mTouchSlop || Math.abs(mDownY - y) > mTouchSlop || isMenuOpened()) {
                    // Passing the event to super as a cancel clears pressed state and ends its
                    // click handling, so no click fires after a drag or while open.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(event);
                    return true;
                }
                break;
        }
        // A non-clickable layout still consumes every event so the rest of the gesture keeps
        // arriving.
        if (isClickable()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }

    }

    /**
     * 当手指停止滑动，根据当前的滑动距离 scrollContent 和速度来判断，
     * 要将 menu 展开还是关闭，并且在这里处理 fling 的情况
     *
     * @param velocityX
     */
    private void scrollByVelocityX(float velocityX) {
        // scrollX is how far the menu is revealed: 0 closed, mSwipeWidth fully open.
        int scrollContent = getScrollX();

        // 速度足够且划出超过 Menu 宽度的 1/3 时按速度方向展开或关闭
        if (Math.abs(velocityX) > mMinVelocity && scrollContent >= mSwipeWidth / 3) {
            if (velocityX > 0) {
                // 向右滑
                if (scrollContent > 0) {
                    // 关闭
                    mScroller.startScroll(scrollContent, 0, -scrollContent, 0, computeScrollDuration(scrollContent, velocityX));
                    // The flag is set as the animation starts, so it reports the target state
                    // while still moving.
                    isMenuOpened = false;
                    invalidate();
                }
            } else {
                // 向左滑，展开
                if (scrollContent < mSwipeWidth) {
                    int dx = mSwipeWidth - scrollContent;
                    mScroller.startScroll(scrollContent, 0, dx, 0, computeScrollDuration(dx, velocityX));
                    isMenuOpened = true;
                    invalidate();
                }
            }
        } else {
            // 根据当前位置选择展开或关闭 Menu
            scrollToEdage(scrollContent);
        }
    }

    /**
     * Already at an edge: only the flag is synced, with no animation.
     */
    private void scrollToEdage(int scrollContent) {
        if (scrollContent == 0) {
            isMenuOpened = false;
            return;
        } else if (scrollContent == mSwipeWidth) {
            isMenuOpened = true;
            return;
        }

        // Half the menu width is the threshold: with menu 300, scrollX 150 opens by 150 more,
        // while 149 scrolls back 149 to close.
        if (scrollContent >= mSwipeWidth / 2) {
            // 展开 Menu
            int dx = mSwipeWidth - scrollContent;
            mScroller.startScroll(scrollContent, 0, dx, 0, computeScrollDuration(dx, 0));
            isMenuOpened = true;
        } else {
            // 关闭 Menu
            mScroller.startScroll(scrollContent, 0, -scrollContent, 0, computeScrollDuration(scrollContent, 0));
            isMenuOpened = false;
        }

        invalidate();
    }

    /**
     * 滚动动画进行中时更新滚动位置并继续重绘。
     */
    @Override
    public void computeScroll() {
        // Each frame advances the scroller and applies its position; postInvalidate schedules the
        // next frame until the scroller reports it is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the offset at once so the view shows closed if attached again.
        closeMenu();
    }

    /**
     * 检测滑动距离，看其是否超出 0 到 Menu 宽度的范围。
     * 超出时直接停在边界上。
     *
     * @param dx
     * @return true if scrollBy() should be applied
     */
    private boolean isChildNeedScroll(int dx) {
        int scrollContent = getScrollX();
        if (dx > 0) {
            // 右滑，关闭 Menu
            if (scrollContent <= 0) {
                return false;
            }
            // Example: scrollX 50 and dx 80 would go 30 past 0, so it snaps to 0 and marks closed.
            if (dx - scrollContent > 0) {
                scrollTo(0, 0);
                isMenuOpened = false;
                return false;
            }
        } else {
            // 左滑，展开 Menu
            if (scrollContent >= mSwipeWidth) {
                return false;
            }
            // Example: menu 300, scrollX 250, dx -80 would reach 330, so it snaps to 300 and marks
            // open.
            if (scrollContent - dx > mSwipeWidth) {
                scrollTo(mSwipeWidth, 0);
                isMenuOpened = true;
                return false;
            }
        }

        return true;
    }

    /**
     * 获取 VelocityTracker 并记录当前事件
     */
    private void obtainVelocityTracker(MotionEvent event) {
        // Created lazily and nulled after release, so each gesture gets a fresh tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 当手指离开屏幕时这里应该执行释放当前的VelocityTracker
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 计算出滑动的时间
     */
    private int computeScrollDuration(int dx, float velocityX) {
        // Example: width 1000, dx 200, no velocity gives (1 + 0.2) * 100 = 120 ms; at 2000 px/s
        // the sine is about -0.141, distance about 429, 4 * round(1000 * 429 / 2000) = 860, capped
        // to 300.
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration(distanceRatio);

        int duration;
        velocityX = Math.abs(velocityX);
        if (velocityX > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocityX));
        } else {
            duration = (int) ((1 + (float) Math.abs(dx) / width) * 100);
        }
        duration = Math.min(duration, MAX_SCROLLER_DURATION);

        return duration;
    }

    /**
     * 正弦曲线
     */
    private float distanceInfluenceForSnapDuration(float f) {
        // Maps a ratio in 0..1 to the sine of about -0.236..0.236 rad, so the result stays within
        // about ±0.23 and short moves shrink the effective distance.
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    public boolean isMenuOpened() {
        // A menu scrolled exactly to its full width counts as open even when the flag is false.
        boolean isOpened = isMenuOpened || (getScrollX() > 0 && getScrollX() == mSwipeWidth);
        return isOpened;

    }

    /**
     * Animates from the current offset back to 0 and clears the flag at once.
     */
    public void smoothCloseMenu() {
        int scrollContent = getScrollX();
        mScroller.startScroll(scrollContent, 0, -scrollContent, 0, computeScrollDuration(scrollContent, 0));
        invalidate();
        isMenuOpened = false;
    }

    /**
     * 关闭 Menu
     */
    public void closeMenu() {
        // Jumps without animation.
        scrollTo(0, 0);
        isMenuOpened = false;
    }

    public void openMenu() {
        scrollTo(mSwipeWidth, 0);
        isMenuOpened = true;
    }

    /**
     * Animates the remaining mSwipeWidth - scrollX; before a menu is laid out, mSwipeWidth is 0
     * and this scrolls to 0.
     */
    public void smoothOpenMenu() {
        int scrollContent = getScrollX();
        int dx = mSwipeWidth - scrollContent;
        mScroller.startScroll(scrollContent, 0, dx, 0, computeScrollDuration(dx, 0));
        invalidate();
        isMenuOpened = true;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    /**
     * When false, touch handling falls back to ViewGroup defaults and no drag starts; the current
     * offset is left as is.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.mSwipeEnable = swipeEnable;
    }
}
