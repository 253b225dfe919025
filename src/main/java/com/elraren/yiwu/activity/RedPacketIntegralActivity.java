/*
 * Shows three coupon tabs (unused, used, expired) by pairing a TabLayout with a ViewPager of three
 * fragments through AndKilnTitleAdapter. init builds the title and fragment lists in matching
 * order and links the tabs to the pager. It then swaps a custom view into the first tab and keeps
 * that tab's TextView so the tab listener can recolour it as the selection changes. onStart
 * adjusts the tab indicator through a posted task, and two click handlers close the screen from
 * either back icon.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.AndKilnTitleAdapter;
import com.elraren.yiwu.Fragment.PastDueFragment;
import com.elraren.yiwu.Fragment.USEDFragment;
import com.elraren.yiwu.Fragment.UnusedFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

public class RedPacketIntegralActivity extends BaseActivity {
    private TabLayout store_deatails_tb;
    private ViewPager store_deatails_vp;
    /**
     * Tab titles; position i labels fragment_list entry i, so both lists must keep the same order.
     */
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    /**
     * Label inside the first tab's custom view; it is set in init and recoloured by the tab
     * listener.
     */
    private TextView store_deatails_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_integral);
        init();

    }

    private void init() {
        store_deatails_tb = findViewById(R.id.store_deatails_tb);
        store_deatails_vp = findViewById(R.id.store_deatails_vp);
        titlelist = new ArrayList<>();
        titlelist.add("未使用过(0)");
        titlelist.add("已使用过(2)");
        titlelist.add("已过期(3)");

        fragment_list = new ArrayList<>();
        USEDFragment usedFragment = new USEDFragment();//已使用
        UnusedFragment unusedFragment = new UnusedFragment();//未使用
        PastDueFragment pastDueFragment = new PastDueFragment();//已过期
        // Added in the order unused, used, expired to match titlelist, not the order in which the
        // fragments were created.
        fragment_list.add(unusedFragment);
        fragment_list.add(usedFragment);
        fragment_list.add(pastDueFragment);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            usedFragment.setArguments(bundle);
        }
        AndKilnTitleAdapter vp_title = new AndKilnTitleAdapter(getSupportFragmentManager(), fragment_list, RedPacketIntegralActivity.this, titlelist);
        store_deatails_vp.setAdapter(vp_title);
        // Creates one tab per adapter page, so the loop below must come after this call to find
        // any tabs.
        store_deatails_tb.setupWithViewPager(store_deatails_vp);
        for (int i = 0; i < store_deatails_tb.getTabCount(); i++) {
            TabLayout.Tab tab = store_deatails_tb.getTabAt(i);
            // Only tab 0 gets a custom view; the other tabs keep their default title views.
            if (tab != null && i == 0) {
                tab.setCustomView(vp_title.getTabView(i));
                store_deatails_tv = (TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv);
                store_deatails_tv.setText("未使用(1)");
            }


        }
        store_deatails_vp.setCurrentItem(0);
        // The first tab starts selected, so its label starts in the selected colour.
        store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
        store_deatails_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabId = tab.getPosition();
                // Selecting tab 0 gives its label find_title; selecting any other tab turns it
                // find_w2, so only the first tab's label shows the selection.
                if (tabId == 0) {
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

    public void integralClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Deferred with post so the indicator change runs on the UI thread after onStart returns
        // rather than during it.
        store_deatails_tb.post(new Runnable() {
            @Override
            public void run() {
                Indicator add = new Indicator();
                add.setIndicator(store_deatails_tb, 28, 28);
            }
        });

    }

    public void redPacketClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
        }
    }

    /**
     * Logs -1 as no network, 0 as mobile and 1 as Wi-Fi; any other value is ignored.
     */
    @Override
    public void onNetChanged(int netMobile) {
        switch (netMobile) {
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
