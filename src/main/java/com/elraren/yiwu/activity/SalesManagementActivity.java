/*
 * Shows the sales management layout; its only other behavior is logging network changes reported
 * through onNetChanged.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;

import com.elraren.yiwu.R;

/**
 * 销售管理界面
 */
public class SalesManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_management);
    }

    @Override
    public void onNetChanged(int status) {
        // Status 0 logs mobile, -1 no network and 1 Wi-Fi; anything else is ignored.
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
}
