/*
 * Shows a shop detail screen with two tabs: a store data fragment with an empty title and a
 * product list fragment titled 商品列表. Each fragment receives its position as an index argument. The
 * pager and tab wiring matches the store list screen. Only tab 0 gets a custom view from
 * StoreDetailsTabAdapter, and its label color follows the selection. onStart posts the indicator
 * setup with 38 for both values.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.StoreDetailsTabAdapter;
import com.elraren.yiwu.Fragment.ProductListFragment;
import com.elraren.yiwu.Fragment.StoreDataFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends BaseActivity {
    private RelativeLayout store_tltle_rl;
    private TabLayout store_deatails_tb;
    private ViewPager store_deatails_vp;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    private TextView store_deatails_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        init();
    }

    private void init() {
        store_tltle_rl = findViewById(R.id.store_tltle_rl);
        store_deatails_tb = findViewById(R.id.store_deatails_tb);
        store_deatails_vp = findViewById(R.id.store_deatails_vp);
        titlelist = new ArrayList<>();
        // Titles pair with fragment_list by position, so index 0, the store data tab, has an empty
        // title and index 1 is the product list.
        titlelist.add("");
        titlelist.add("商品列表");
        fragment_list = new ArrayList<>();
        StoreDataFragment storeDataFragment = new StoreDataFragment();
        ProductListFragment productListFragment = new ProductListFragment();
        //用于接收fragment的索引传递不同的titile布局
        fragment_list.add(storeDataFragment);
        fragment_list.add(productListFragment);
        // The loop bound of 2 matches the two fragments. Index 0 goes to the store data fragment
        // and index 1 to the product list, and both are set before the adapter is attached.
        for (int i = 0; i < 2; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment_list.get(i).setArguments(bundle);
        }
        StoreDetailsTabAdapter storeDetailsTabAdapter = new StoreDetailsTabAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        store_deatails_vp.setAdapter(storeDetailsTabAdapter);
        store_deatails_tb.setupWithViewPager(store_deatails_vp);
        // Only tab 0 gets the custom view, so store_deatails_tv is assigned only here. If the
        // adapter produced no tab at position 0, the color call right after would hit a null
        // field.
        for (int i = 0; i < store_deatails_tb.getTabCount(); i++) {//遍历获取每个item的布局，对其中的控件做操作
            TabLayout.Tab tab = store_deatails_tb.getTabAt(i);
            if (tab != null && i == 0) {
                tab.setCustomView(storeDetailsTabAdapter.getTabView(i));
                View customView1 = tab.getCustomView();
                store_deatails_tv = customView1.findViewById(R.id.store_deatails_tv);
            }
        }
        store_deatails_vp.setCurrentItem(0);
        store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
        // The label inside tab 0 is find_title while tab 0 is selected and find_w2 once tab 1 is
        // selected. The pager is then moved to the chosen position.
        store_deatails_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
                } else {
                    store_deatails_tv.setTextColor(getResources().getColor(R.color.find_w2));
                }
                store_deatails_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        //初始化指示器
        store_deatails_tb.post(new Runnable() {
            @Override
            public void run() {
                // This runs from a runnable posted to the tab layout, so the indicator is applied
                // after the view is attached. It is applied again on every onStart.
                new Indicator().setIndicator(store_deatails_tb, 38, 38);
            }
        });
    }

    //店铺
    public void storeClick(View view) {
        // Only rollback_iv finishes the screen; any other view id does nothing.
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int statusCode) {
        // Codes -1, 0 and 1 are logged as no network, mobile and Wi-Fi; other codes are ignored.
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
