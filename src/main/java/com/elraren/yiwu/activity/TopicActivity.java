/*
 * Shows the activity_topic layout with no further setup, and it only logs network state changes.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;

import com.elraren.yiwu.R;

public class TopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
    }

    @Override
    public void onNetChanged(int statusCode) {
        // Only -1, 0 and 1 produce a log line; any other code is ignored.
        switch (statusCode) {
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
}
