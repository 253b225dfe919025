/*
 * Shows the merchants' manual screen; its click handler closes it from the back icon or opens
 * JoinActivity from the apply button.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.elraren.yiwu.R;

public class MerchantsManualActivity extends BaseActivity {

    private Button apply_join_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_manual);
        init();
    }

    private void init() {
        apply_join_bt= findViewById(R.id.apply_join_bt);
    }

    /**
     * One handler for two view ids; any other id is ignored.
     */
    public void walletClick(View view)
    {
        switch (view.getId())
        {
            case R.id.return_iv:
                finish();
                break;
            case R.id.apply_join_bt:
                startActivity(new Intent(this,JoinActivity.class));
                break;
        }
    }

    /**
     * 监听网络
     * @param networkType
     */
    @Override
    public void onNetChanged(int networkType) {
        // 监听网络
        switch (networkType)
        {
            // Logs only -1, 0 and 1; other network type values are ignored.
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
