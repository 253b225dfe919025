/*
 * Payment screen with an SKU selection scroll view and a submit control. Submitting opens
 * OrdersActivity with the extra "key" set to "商品", the back control finishes this screen, and
 * network changes are only logged.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wuhenzhizao.sku.view.SkuSelectScrollView;
import com.elraren.yiwu.R;

public class KilnPaymentActivity extends BaseActivity {

    private SkuSelectScrollView proper_sssv;
    private TextView affirm_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiln_payment);
        init();
    }

    private void init() {
        proper_sssv = findViewById(R.id.proper_sssv);//数量等 选择
        affirm_tv = findViewById(R.id.affirm_tv); //提交订单
        // Submitting does not finish this activity, so it remains on the back stack beneath
        // OrdersActivity.
        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KilnPaymentActivity.this, OrdersActivity.class);
                intent.putExtra("key", "商品");
                startActivity(intent);
            }
        });
    }

    /**
     * Only the rollback_iv view reacts; any other view passed in does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rollback_iv) finish();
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
