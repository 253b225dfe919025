/*
 * Shows an auction item page: onCreate looks up the views, fills two parallel lists with three
 * banner images and three empty titles, then configures and starts the image carousel, while a
 * countdown label and several tap targets lead to the shopping cart, customer service or back. The
 * carousel hands each image entry to MyImageLoader, which passes it unchanged to Glide, so the
 * list can hold resource ids here. The order in onCreate matters: initView reads the banner view
 * and both lists, which init and initData_b must set first.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Custom.CountdownTextView;
import com.elraren.yiwu.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

// 竞拍详情
public class AuctionDetailsActivity extends BaseActivity implements OnBannerListener {
	private Banner banner;
	private ImageView shopping_iv;
	private CountdownTextView count_down_ctv;
	private ArrayList<String> imageTitle;
	private ArrayList<Integer> imagePath;
	private MyImageLoader mMyImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_details);
		init();
		initData_b();
		initView();
	}

	private void init() {
		// 倒计时
		count_down_ctv = findViewById(R.id.count_down_ctv);
		// 购物车图标
		shopping_iv = findViewById(R.id.shopping_iv);

		/**
		 *文字格式%s，必须要加的，%s是那个毫秒值会转化的字符串。
		 */
		count_down_ctv.init("剩余%s", 72000L);
		banner = findViewById(R.id.banner);
		// 购物车页面
		shopping_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDetailsActivity.this, ShoppingTrolleyActivity.class);
				startActivity(intent);
			}
		});
	}


	// 将需要轮番播放的图片放在集合中，设置标题内容
	private void initData_b() {
		imagePath = new ArrayList<>();
		imageTitle = new ArrayList<>();
		imagePath.add(R.mipmap.found_bannar_03);
		imagePath.add(R.mipmap.found_bannar_03);
		imagePath.add(R.mipmap.found_bannar_03);
		// One title per image keeps imageTitle the same length as imagePath; each title is empty.
		imageTitle.add("");
		imageTitle.add("");
		imageTitle.add("");
	}

	private void initView() {
		//自定义适配器实例化
		mMyImageLoader = new MyImageLoader();
		//设置banner样式
		banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		//设置图片加载器
		banner.setImageLoader(mMyImageLoader);
		//设置banner动画效果
		banner.setBannerAnimation(Transformer.Default);
		//设置图片标题集合（当banner样式有显示title时）
		banner.setBannerTitles(imageTitle);
		//设置轮播时间
		banner.setDelayTime(3000);
		//设置是否为自动轮播，默认是true
		banner.isAutoPlay(true);
		//设置指示器位置（当banner模式中有指示器时）
		banner.setIndicatorGravity(BannerConfig.CENTER);
		//设置图片集合
		banner.setImages(imagePath);
		//banner设置方法全部调用完毕时最后调用
		banner.setOnBannerListener(this);
		// start is called only after every setter; the 3000 ms delay set above means a slide
		// change every 3 seconds.
		banner.start();
	}

	//自定义的图片加载器
	private class MyImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			/**
			 注意：
			 *1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
			 *2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
			 *传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
			 *切记不要胡乱强转！
			 */
			//Glide 加载图片
			Glide.with(context.getApplicationContext()).load(path).into(imageView);
		}
	}

	// 点击事件
	public void auctionClick(View view) {
		// Dispatches on the tapped view's id: back closes this screen, the message icon opens
		// customer service with extra "key" set to "留言", and the cart area opens the cart; other
		// ids do nothing.
		switch (view.getId()) {
		case R.id.rollback_iv:
			finish();
			break;
		case R.id.message_iv:
			// 客服服务
			Intent intent = new Intent(this, CustomerServiceActivity.class);
			intent.putExtra("key", "留言");
			startActivity(intent);
			break;
		case R.id.shopping_rl:
			startActivity(new Intent(this, ShoppingTrolleyActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetChanged(int netMobile) {
		// Only logs the network state: -1 none, 0 mobile, 1 Wi-Fi; other codes are ignored.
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
		default:
			break;
		}
	}

	/**
	 * Taps on a banner slide have no effect.
	 */
	@Override
	public void OnBannerClick(int position) {
	}
}
