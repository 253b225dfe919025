/*
 * Shows the user's goods in four swipeable pages: pending review, on sale, sold and not passed.
 * Four fragments and four tab titles are built in the same order and handed to StoreTabAdapter,
 * which backs the ViewPager that the TabLayout mirrors. init() must run after setContentView
 * because it looks up the pager and tab bar in that layout. Only the first tab gets a custom view,
 * whose text view is kept so tab selection can recolour it; onStart adjusts the tab indicator once
 * the bar is laid out.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.StoreTabAdapter;
import com.elraren.yiwu.Fragment.ForSaleFragment;
import com.elraren.yiwu.Fragment.NotPassFragment;
import com.elraren.yiwu.Fragment.OutPrintFragment;
import com.elraren.yiwu.Fragment.ToAuditFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商品
 */
public class MyCommodityActivity extends BaseActivity {
    private ViewPager store_vp;
    private TabLayout store_tb;
    /**
     * Text view inside the first tab's custom view; the only tab label this activity recolours.
     */
    private TextView store_tb_tv;
    /**
     * Titles and fragments are matched by index, so both lists must be filled in the same order
     * and have equal length.
     */
    private List<String> titlelist;
    private List<Fragment> fragment_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commodity);
        init();

    }

    private void init() {
        fragment_list = new ArrayList<>();
        titlelist = new ArrayList<>();
        titlelist.add("待审核");
        titlelist.add("在售");
        titlelist.add("已售");
        titlelist.add("未通过");
        fragment_list = new ArrayList<>();
        ToAuditFragment toAuditFragment = new ToAuditFragment();
        ForSaleFragment forSaleFragment = new ForSaleFragment();
        OutPrintFragment outPrintFragment = new OutPrintFragment();
        NotPassFragment notPassFragment = new NotPassFragment();
        fragment_list.add(toAuditFragment);
        fragment_list.add(forSaleFragment);
        fragment_list.add(outPrintFragment);
        fragment_list.add(notPassFragment);
        store_vp = findViewById(R.id.store_vp);
        store_tb = findViewById(R.id.store_tb);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            toAuditFragment.setArguments(bundle);
        }
        // setupWithViewPager then builds the tab bar from this adapter, one tab per page, with the
        // titles from titlelist.
        StoreTabAdapter adapter = new StoreTabAdapter(getSupportFragmentManager(), fragment_list, MyCommodityActivity.this, titlelist);
        store_vp.setAdapter(adapter);
        store_tb.setupWithViewPager(store_vp);
        for (int i = 0; i < store_tb.getTabCount(); i++) {
            TabLayout.Tab tabAt = store_tb.getTabAt(i);
            if (tabAt != null) {
                // Only position 0 gets the adapter's custom tab view; the other tabs keep the
                // default views created by setupWithViewPager.
                if (i == 0) {
                    tabAt.setCustomView(adapter.getTabView(i));
                    store_tb_tv = (TextView) tabAt.getCustomView().findViewById(R.id.store_tb_tv);
                }
            }
        }
        store_vp.setCurrentItem(0);
        // The screen opens on the first page, so its label starts in the selected colour
        // find_title.
        store_tb_tv.setTextColor(getResources().getColor(R.color.find_title));
        store_tb_tv.setText("待审核");
        store_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The first tab's label is coloured find_title while that tab is selected and
                // find_w2 when any other tab is chosen; the other labels are never recoloured
                // here.
                if (position == 0) {
                    store_tb_tv.setTextColor(getResources().getColor(R.color.find_title));
                } else {
                    store_tb_tv.setTextColor(getResources().getColor(R.color.find_w2));
                }
                // Keeps the pager in step with the tab bar when a tab is tapped.
                store_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Click handler bound by view id: a tap on rollback_iv closes the screen, and other ids do
     * nothing.
     */
    public void storeClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the indicator change until the tab bar has been attached and laid out, so
        // the call works on measured tabs.
        store_tb.post(new Runnable() {
            @Override
            public void run() {
                Indicator indicator = new Indicator();
                indicator.setIndicator(store_tb, 22, 22);
            }
        });
    }

    public void auctionClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the change: -1, 1 and 0 map to the no-network, Wi-Fi and mobile messages, and
        // nothing on screen changes.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;

            case 1://wifi
                Log.e("全局监听网络状态", "WIFI网络");
                break;

            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
