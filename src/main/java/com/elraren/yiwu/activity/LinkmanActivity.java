/*
 * Displays the linkman layout with no handlers of its own; network-state changes reported through
 * onNetChanged are only logged.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;

import com.elraren.yiwu.R;

public class LinkmanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman);
    }

    @Override
    public void onNetChanged(int isnet) {
        // Unlisted codes produce no log.
        switch (isnet) {

            case -1://没有网络
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1://WIFI网络
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }
}
