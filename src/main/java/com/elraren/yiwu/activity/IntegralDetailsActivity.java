/*
 * Shows an auto-playing image banner with circle indicators, built from three copies of one local
 * drawable and three empty titles. init binds the banner, initData_b fills the image and title
 * lists, and initView then configures the banner and starts it, so the lists must exist before
 * initView runs. Banner clicks are received but do nothing.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class IntegralDetailsActivity extends BaseActivity implements OnBannerListener {

    private Banner banner;
    private MyImageLoader mMyImageLoader;
    private ArrayList<String> imageTitle;
    private ArrayList<Integer> imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        init();
    }

    private void init(){
        banner = findViewById(R.id.banner);
        initData_b();
        initView();
    }

    private void initData_b(){
        // Images and titles are parallel lists of equal length, three entries each.
        imagePath = new ArrayList<>();
        imageTitle = new ArrayList<>();
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        imagePath.add(R.mipmap.found_bannar_03);
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");
    }

    private void initView(){
        // The banner pulls every image through this loader. The start() call at the end of this
        // method is what begins display and the 3000 ms auto-play.
        mMyImageLoader = new MyImageLoader();
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(mMyImageLoader);
        //设置动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(imageTitle);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片集合
        banner.setImages(imagePath).setOnBannerListener(this).start();
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onNetChanged(int netMobile) {
        // Same mapping as the other screens: -1 no network, 0 mobile, 1 Wi-Fi, logged only.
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

    /**
     * Hands each banner path to Glide; here the paths are Integer drawable resource ids, which
     * Glide loads directly. Using the application context means the requests are not bound to this
     * activity's lifecycle.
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
