/*
 * Shows the product management layout. Its click handler acts only on the back arrow, finishing
 * the activity, and network state changes are only logged.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.elraren.yiwu.R;

//商品管理
public class CommodityManagementActivity extends BaseActivity {
    private EditText headline_content_tv;//标题内容
    private boolean introduced=false;//是否选中卖家须知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        init();
    }

    public void init() {
    }

    //点击事件
    public void commodityClick(View view) {
        // Views other than the back arrow match no case, so their clicks are ignored.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Logs 1 as WiFi, 0 as mobile and -1 as no network; other codes are ignored.
        switch (netMobile) {
            case 1://WIFI网络
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1://没有网络
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }

}
