/*
 * Builds its views in code: a 24 dp image shown only while refreshing, beside a grey 14 sp hint.
 * XRefreshView drives it through the header callbacks, each of which sets the image visibility and
 * hint text for one state, while hide and show toggle the whole view. The text starts as the
 * load-more prompt and changes to the pull-down prompt at the first onStateNormal.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.bumptech.glide.Glide;
import com.elraren.yiwu.R;

/**
 * XRefreshView's custom load view, usable as footer (pull up to load more) and as header (pull
 * down to refresh): the refresh animation beside a line of text telling the state.
 */
public class LoadHeader extends LinearLayout implements IHeaderCallBack, IFooterCallBack {
    private ImageView loadingView;
    private TextView hintView;

    public LoadHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Sizes are in dp times the display density: at density 3 the icon is 72 px and the
        // vertical padding 36 px.
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int size = (int) (24 * density);
        loadingView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.rightMargin = (int) (8 * density);
        addView(loadingView, imageParams);
        // The image is loaded once here and then hidden. The state callbacks only toggle its
        // visibility, so it is not reloaded for each refresh.
        Glide.with(getContext()).load(R.mipmap.refresh_head).into(loadingView);
        loadingView.setVisibility(GONE);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setText("上拉加载更多");
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateNormal() {
        loadingView.setVisibility(GONE);
        hintView.setText("下拉刷新");
    }

    /**
     * Left empty: the hint changes only when the state changes, not with how far the view is
     * dragged.
     */
    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void onStateReady() {
        hintView.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        loadingView.setVisibility(VISIBLE);
        hintView.setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean success) {
        loadingView.setVisibility(GONE);
        hintView.setText("加载完成");
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no space in the list.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public int getHeaderHeight() {
        // Uses the measured height, so this is 0 until the view has been measured.
        return getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }
}
