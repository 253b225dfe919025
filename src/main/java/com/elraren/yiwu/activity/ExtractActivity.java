/*
 * Shows the activity_extract layout and otherwise only logs connectivity changes reported through
 * BaseActivity's onNetChanged callback.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;

import com.elraren.yiwu.R;

public class ExtractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);
    }
    /**
     * 监听网络变化switch case判断
     */
    @Override
    public void onNetChanged(int netState) {
        // Values other than -1, 0 and 1 fall through the switch without logging.
        switch(netState){
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
