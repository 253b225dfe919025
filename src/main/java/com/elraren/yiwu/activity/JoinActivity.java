/*
 * Shows the join layout, where the only handled control is a back image that finishes the
 * activity, and network-state changes reported through onNetChanged are only logged.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elraren.yiwu.R;

public class JoinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
    }

    public void walletClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.return_iv:
                finish();
                break;
        }

    }

    @Override
    public void onNetChanged(int isnet) {
        // Codes other than -1, 0 and 1 fall through the switch with no log.
        switch (isnet){

            case -1://没有网络
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1://WIFI网络
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
