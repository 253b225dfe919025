/*
 * Shows a two-column grid of commodity cards in a RecyclerView backed by CommodityAdapter. The
 * cards come from a list of MarketRCBean built locally by initData. forgetClick closes the screen.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elraren.yiwu.Adapter.CommodityAdapter;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class AuctionActivity extends BaseActivity {
    private RecyclerView market_rc;
    List<MarketRCBean> data =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);
        init();
    }

    private void init() {

        market_rc = findViewById(R.id.market_rc);
        // Disables nested scrolling so the grid does not pass scroll events to an enclosing
        // nested-scrolling parent.
        market_rc.setNestedScrollingEnabled(false);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        market_rc.setLayoutManager(mLayoutManager);
        // data is filled before the adapter is created, so the grid starts with all its items.
        initData();
        market_rc.setAdapter(new CommodityAdapter(data, this));
    }

    private void initData() {
        // Each of the 6 passes adds two beans, giving 12 items that alternate between the two
        // images. With 2 columns that makes 6 rows, and each label ends in the pass index 0 to 5.
        for (int i=0;i<6;i++){

            MarketRCBean bean =new MarketRCBean("张三"+i,R.mipmap.market_img_1_03);
            data.add(bean);
            MarketRCBean bean1 =new MarketRCBean("王五"+i,R.mipmap.market_img1_03);
            data.add(bean1);

        }

    }
    /**
     * 点击事件
     * @param view
     */
    public void forgetClick(View view){
        // Only rollback_iv is handled; other ids do nothing.
        switch (view.getId()){
            case R.id.rollback_iv:
                this.finish();
                break;
        }
    }
    @Override
    public void onNetChanged(int netMobile) {
        // Values 1, 0 and -1 each log a label; any other is ignored.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }
}
