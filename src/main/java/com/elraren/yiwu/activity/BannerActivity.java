/*
 * Opens a full-screen WebView on the URL passed in the intent extra "url", with JavaScript, app
 * cache and DOM storage turned on and the default cache mode; walletClick closes it for any tapped
 * view.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elraren.yiwu.R;

// 内嵌模式
public class BannerActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		init();
	}

	private void init() {
		//网页
		webview = findViewById(R.id.webview);
		//内嵌模式　ｕｒｌ地址
		String url = getIntent().getStringExtra("url");
		//支持javaScript
		webview.getSettings().setJavaScriptEnabled(true);
		//开启应用缓存
		webview.getSettings().setAppCacheEnabled(true);
		// 默认缓存模式
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//开启dom（Document Object Model 文档对象模型）存储功能
		webview.getSettings().setDomStorageEnabled(true);
		// Settings are applied before loadUrl so the first page load already uses them.
		webview.loadUrl(url);
	}

	// 返回
	public void walletClick(View view) {
		finish();
	}

	@Override
	public void onNetChanged(int netMobile) {
	}
}
