/*
 * Displays a details page for one point-store item: a banner of local images, a fixed description,
 * a two-column staggered grid of generated recommendations, a bid button and a bottom share sheet.
 * onCreate runs init first, which binds views, builds the share dialog and fills the grid. It then
 * runs initData_b and initView in that order, because initView hands the image and title lists to
 * the banner. No network data is loaded; every item shown is built locally.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Adapter.RecommendAdapter;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralStoreDetailsActivity extends BaseActivity implements OnBannerListener {
    private View shareView;
    private Dialog shareDialog;
    private RecyclerView recommend_rv;
    private List<MarketRCBean> data;
    private Banner market_banner;
    private MyImageLoader mMyImageLoader;
    private ArrayList<String> imageTitle;
    private ArrayList<Integer> imagePath;
    private RelativeLayout shopping_rl;
    private RelativeLayout collect_ll;
    private RelativeLayout share_ll;
    private boolean collectType = false;
    private ImageView collect_iv;
    private LinearLayout weiXinShare_ll;
    private LinearLayout QQShare_ll;
    private LinearLayout pengYouQuanShare_ll;
    private TextView cancel_tv;
    private TextView describe_tv;
    private ImageView message_iv;
    private TextView bid_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store_details);
        init();
        initData_b();
        initView();
    }

    private void init() {
        describe_tv = findViewById(R.id.describe_tv);
        describe_tv.setText("材质：丝绒布 、珍珠\n" +
                "克重：320g\n" +
                "细节描述：鬼知道呢就是往上随便找的一张图啊哈\n" +
                "哈哈哈哈哈" + "哈哈哈哈哈" + "哈哈哈哈哈");
        collect_iv = findViewById(R.id.collect_iv);
        recommend_rv = findViewById(R.id.recommend_rv);
        //需要设置layoutmanager
        StaggeredGridLayoutManager ml = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns; a staggered layout packs cells of different heights without
        // aligning them into rows.
        recommend_rv.setLayoutManager(ml);
        // Disables nested scrolling on the grid, so it does not dispatch nested scroll events to a
        // parent.
        recommend_rv.setNestedScrollingEnabled(false);
        market_banner = findViewById(R.id.market_banner);
        bid_tv = findViewById(R.id.bid_tv);
        /**
         * 竞拍
         */
        bid_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order screen, passing the extra "key" with the value "积分".
                Intent intent = new Intent(IntegralStoreDetailsActivity.this, OrdersActivity.class);
                intent.putExtra("key", "积分");
                startActivity(intent);
            }
        });
        /**
         * 分享
         */
        shareView = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
        weiXinShare_ll = shareView.findViewById(R.id.weiXinShare_ll);
        QQShare_ll = shareView.findViewById(R.id.QQShare_ll);
        pengYouQuanShare_ll = shareView.findViewById(R.id.pengYouQuanShare_ll);
        cancel_tv = shareView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareDialog is assigned further down in init, but this listener only runs after
                // a tap, by which point the dialog exists.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        // The dialog is created once and reused on every share tap; touching outside it also
        // dismisses it.
        shareDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        shareDialog.setContentView(shareView);
        shareDialog.setCanceledOnTouchOutside(true);
        share_ll = findViewById(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Window attributes are reapplied on each show: anchored to the bottom, full
                // width, offset 20 px up from the bottom edge, fully opaque.
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.y = 20;
                params.alpha = 1.0f;
                window.setAttributes(params);
                shareDialog.show();
            }
        });
        // data must be filled before the adapter is built, since the adapter receives the list
        // reference on the next line.
        initData();
        RecommendAdapter mAdapter = new RecommendAdapter(data, IntegralStoreDetailsActivity.this);
        recommend_rv.setAdapter(mAdapter);
    }

    /**
     * 图片轮播
     */
    private void initData_b() {
        // Three identical drawables with empty titles, kept in parallel lists of equal length.
        imagePath = new ArrayList<>();
        imageTitle = new ArrayList<>();
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");
    }

    private void initView() {
        // Configures the banner, then start() begins display with 3000 ms auto-play and centered
        // circle indicators.
        mMyImageLoader = new MyImageLoader();
        //设置banner样式
        market_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        market_banner.setImageLoader(mMyImageLoader);
        //设置动画效果
        market_banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        market_banner.setBannerTitles(imageTitle);
        //设置轮播间隔时间
        market_banner.setDelayTime(3000);
        //设置自动轮播
        market_banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        market_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片集合
        market_banner.setImages(imagePath).setOnBannerListener(this).start();
    }

    /**
     * 点击关闭
     *
     * @param view
     */
    public void signClick(View view) {
        // Only the rollback view is handled; tapping it closes this screen.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    /**
     * Builds 12 beans: each of the 6 iterations adds one with the first image and one with the
     * second, and both labels end in the loop index, so iteration 2 adds two labels ending in "2".
     */
    private void initData() {
        data = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MarketRCBean bean = new MarketRCBean("张三" + i, R.mipmap.market_img_1_03);
            data.add(bean);
            MarketRCBean bean_3 = new MarketRCBean("王五" + i, R.mipmap.market_img1_03);
            data.add(bean_3);
        }
    }


    @Override
    public void onNetChanged(int netMobile) {
        // -1 logs no network, 0 mobile, 1 Wi-Fi; other values log nothing.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Loads each banner entry, here a drawable resource id, through Glide with the application
     * context so the load is not tied to this activity.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);

        }
    }
}
