/*
 * Opens a WebView on one fixed article page. The static start helper launches it, the back icon
 * closes it, and network changes are only logged.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elraren.yiwu.R;

public class SaidDetailsActivity extends BaseActivity {

    private WebView said_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_said_details);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        said_wv = findViewById(R.id.said_wv);
        // The address, including the article id, is fixed, so every launch shows the same page.
        said_wv.loadUrl("http://203.0.113.1:10020/yiwu_file/html/examples/h_article_detail.html?id=479");
    }


    public void auctionClick(View view) {
        // Only rollback_iv is handled; it finishes the screen.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int status) {
        // Logs 0 as mobile, -1 as no network and 1 as Wi-Fi; other values are ignored.
        switch (status) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen from any Context with no extras, since the page takes no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SaidDetailsActivity.class);
        context.startActivity(intent);
    }

}
