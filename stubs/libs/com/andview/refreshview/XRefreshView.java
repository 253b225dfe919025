// Stand-in for XRefreshView (com.andview.refreshview): a container around one scrolling child that
// shows a header while pulled down and refreshing, and a footer while loading more once the child
// reaches its end or is dragged up there.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final FrameLayout headerBox;
    private final int touchSlop;
    private View headerView;
    private View footerView;
    private View contentView;
    private View scrollTarget;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean ready;
    private int headerHeight;
    private int headerOffset;
    private int dragMode = DRAG_NONE;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBox = new FrameLayout(context);
        // The default header and footer here are bare spinners, unlike the library's own header
        // and footer views, which also show status text.
        headerView = new ProgressBar(context);
        headerBox.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        footerView = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        addView(headerBox, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showFooter(false);
        View target = target();
        if (target != null) {
            target.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable && !loadingMore) {
            showFooter(false);
        }
    }

    public void setCustomHeaderView(View header) {
        headerBox.removeAllViews();
        headerView = header;
        headerHeight = 0;
        headerBox.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setCustomFooterView(View footer) {
        removeView(footerView);
        footerView = footer;
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showFooter(false);
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        prepareHeader();
        beginRefresh(false);
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        ready = false;
        if (headerView instanceof IHeaderCallBack) {
            IHeaderCallBack header = (IHeaderCallBack) headerView;
            header.onStateFinish(true);
            header.setRefreshTime(System.currentTimeMillis());
            setHeaderOffset(0);
            header.hide();
        } else {
            setHeaderOffset(0);
        }
    }

    public void stopLoadMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).onStateFinish(true);
        }
        showFooter(false);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        showFooter(true);
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).onStateRefreshing();
        }
        listener.onLoadMore(false);
    }

    private void showFooter(boolean show) {
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).show(show);
        }
        footerView.setVisibility(show ? VISIBLE : GONE);
    }

    private View target() {
        if (scrollTarget == null && contentView != null) {
            scrollTarget = findScrollable(contentView);
            if (scrollTarget == null) {
                scrollTarget = contentView;
            }
        }
        return scrollTarget;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the header and pins it at its full height, so the box uncovers it from below. */
    private void prepareHeader() {
        if (headerView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) headerView).show();
            ((IHeaderCallBack) headerView).onStateNormal();
        }
        if (headerHeight == 0) {
            int height = headerView instanceof IHeaderCallBack ? ((IHeaderCallBack) headerView).getHeaderHeight() : 0;
            if (height <= 0) {
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = headerView.getMeasuredHeight();
            }
            headerHeight = height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
            headerView.getLayoutParams().height = headerHeight;
            headerView.requestLayout();
        }
    }

    /**
     * In this stub the header jumps to each height at once, without the scroll animation the
     * library uses to open and close it.
     */
    private void setHeaderOffset(int offset) {
        headerOffset = offset;
        ViewGroup.LayoutParams lp = headerBox.getLayoutParams();
        lp.height = offset;
        headerBox.setLayoutParams(lp);
    }

    private void beginRefresh(boolean pullDown) {
        refreshing = true;
        setHeaderOffset(headerHeight);
        if (headerView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) headerView).onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(pullDown);
        }
    }

    private void moveHeader(float dy) {
        int offset = (int) Math.max(0, dy / 2);
        int delta = offset - headerOffset;
        setHeaderOffset(offset);
        double percent = offset / (double) headerHeight;
        IHeaderCallBack header = headerView instanceof IHeaderCallBack ? (IHeaderCallBack) headerView : null;
        if (header != null) {
            header.onHeaderMove(percent, offset, delta);
        }
        if (listener != null) {
            listener.onHeaderMove(percent, offset);
        }
        if (offset >= headerHeight && !ready) {
            ready = true;
            if (header != null) {
                header.onStateReady();
            }
        } else if (offset < headerHeight && ready) {
            ready = false;
            if (header != null) {
                header.onStateNormal();
            }
        }
    }

    private void release() {
        if (listener != null) {
            listener.onRelease(headerOffset);
        }
        if (ready) {
            beginRefresh(true);
        } else {
            setHeaderOffset(0);
            if (headerView instanceof IHeaderCallBack) {
                ((IHeaderCallBack) headerView).hide();
            }
        }
    }

    /** Decides from a drag of dy whether it pulls the header (true) or asks for more at the end. */
    private boolean checkDragStart(float dy) {
        if (dragMode != DRAG_NONE) {
            return dragMode == DRAG_DOWN;
        }
        View target = target();
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop && pullRefreshEnable && !target.canScrollVertically(-1)) {
            dragMode = DRAG_DOWN;
            downY += touchSlop;
            prepareHeader();
            return true;
        }
        if (dy < -touchSlop && pullLoadEnable && !target.canScrollVertically(1)) {
            dragMode = DRAG_UP;
            startLoadMore();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return pullRefreshEnable || pullLoadEnable;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev.getY() - downY)) {
                    moveHeader(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == DRAG_DOWN) {
                    release();
                }
                dragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }
}
