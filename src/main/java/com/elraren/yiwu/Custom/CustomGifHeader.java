/*
 * Pull-to-refresh header that shows one Glide-loaded image while at rest and a second one while
 * refreshing. The IHeaderCallBack state callbacks do the swap by toggling visibility of the two
 * views, so exactly one is visible after each state change. Move, ready and refresh-time callbacks
 * do nothing, and hide and show toggle the whole header.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.bumptech.glide.Glide;
import com.elraren.yiwu.R;

public class CustomGifHeader extends LinearLayout implements IHeaderCallBack{
    private ImageView gifView1, gifView2;


    public CustomGifHeader(Context context) {
        super(context);
        // Only this constructor sets the light grey background; the XML constructor keeps whatever
        // the layout supplies.
        setBackgroundColor(Color.parseColor("#f3f3f3"));
        initView(context);
    }

    public CustomGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this layout itself, so the two image views can only be found after this
        // call.
        inflater.inflate(R.layout.gif_header, this);
        gifView1 = findViewById(R.id.gif1);
        gifView2 = findViewById(R.id.gif2);
        Glide.with(getContext()).load(R.mipmap.refresh_head)
                .into(gifView2);
        Glide.with(getContext()).load(R.mipmap.refresh_head_quiet)
                .into(gifView1);
        // Starts in the resting state, matching what onStateNormal sets.
        gifView2.setVisibility(GONE);

    }

    @Override
    public void onStateNormal() {
        gifView1.setVisibility(VISIBLE);
        gifView2.setVisibility(GONE);

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        gifView1.setVisibility(GONE);
        gifView2.setVisibility(VISIBLE);
    }

    /**
     * Returns to the resting image whether or not the refresh succeeded.
     */
    @Override
    public void onStateFinish(boolean success) {
        gifView1.setVisibility(VISIBLE);
        gifView2.setVisibility(GONE);
    }


    @Override
    public void hide() {
        this.setVisibility(GONE);

    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    /**
     * Uses the measured height, so it reads 0 until a measure pass has run.
     */
    @Override
    public int getHeaderHeight() {
        return this.getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }
}
