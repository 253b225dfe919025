// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView with header views,
// pull-down refresh (a spinner row above the items) and load-more when scrolled to the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_LOAD_MORE_FOOTER = 100001;
    private static final int TYPE_HEADER_BASE = 100002;

    private final List<View> headerViews = new ArrayList<>();
    private final FrameLayout refreshHeader;
    private final FrameLayout loadMoreFooter;
    private final int spinnerHeight;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        // Both rows hold only a spinner, while the library's refresh header also shows an arrow
        // and status text.
        refreshHeader = spinnerRow(context);
        loadMoreFooter = spinnerRow(context);
    }

    private FrameLayout spinnerRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ProgressBar bar = new ProgressBar(context);
        row.addView(bar, new FrameLayout.LayoutParams(spinnerHeight, spinnerHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return row;
    }

    private static int rowHeight(View row) {
        return row.getLayoutParams().height;
    }

    /** Closed rows keep 1 px, so the list still sees them and knows when it is at its top or end. */
    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = Math.max(1, height);
        row.setLayoutParams(lp);
    }

    /**
     * The library draws the chosen loader style, but this stub ignores the argument.
     */
    public void setRefreshProgressStyle(int style) {
        // One spinner serves every style.
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setLoadingMore(false);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setRowHeight(refreshHeader, 0);
        setLoadingMore(false);
    }

    private void setLoadingMore(boolean loading) {
        loadingMore = loading;
        setRowHeight(loadMoreFooter, loading ? spinnerHeight : 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (e.getRawY() - lastY) / 2;
                lastY = e.getRawY();
                if (loadingListener != null && !refreshing && !canScrollVertically(-1)
                        && (dy > 0 || rowHeight(refreshHeader) > 1)) {
                    setRowHeight(refreshHeader, rowHeight(refreshHeader) + (int) dy);
                    if (rowHeight(refreshHeader) > 1) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && rowHeight(refreshHeader) > 1) {
                    if (rowHeight(refreshHeader) >= spinnerHeight && loadingListener != null) {
                        refreshing = true;
                        setRowHeight(refreshHeader, spinnerHeight);
                        loadingListener.onRefresh();
                    } else {
                        setRowHeight(refreshHeader, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !loadingMore
                && !refreshing && !canScrollVertically(1)) {
            setLoadingMore(true);
            loadingListener.onLoadMore();
        }
    }

    /** Rows: the refresh spinner, the header views, the caller's items, the load-more spinner. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // In this stub the load-more state ends as soon as the wrapped adapter reports
                    // a change or an insert. The library keeps it until loadMoreComplete or
                    // refreshComplete is called.
                    loadingMore = false;
                    setRowHeight(loadMoreFooter, 0);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + offset(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    loadingMore = false;
                    setRowHeight(loadMoreFooter, 0);
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        private boolean isSpecial(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row;
            if (viewType == TYPE_REFRESH_HEADER) {
                row = refreshHeader;
            } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
                row = loadMoreFooter;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                row = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // Special rows span the full width, also in a staggered grid.
            ViewGroup.LayoutParams old = row.getLayoutParams();
            int height = old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height;
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp =
                        new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.setFullSpan(true);
                row.setLayoutParams(lp);
            } else if (old == null) {
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return new SimpleHolder(row);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
