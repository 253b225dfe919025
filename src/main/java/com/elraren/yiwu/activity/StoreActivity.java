/*
 * Hosts a store list screen with three tabs (综合, 销量, 声望), each backed by its own instance of the
 * same fragment class. The instances are told apart by an index argument from 0 to 2. init builds
 * the titles and fragments, hands them to StoreTabAdapter and links the TabLayout to the
 * ViewPager. It gives only the first tab a custom view, whose text color follows the selection.
 * onStart posts the indicator setup to the tab layout, and the search field opens SearchActivity.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.StoreTabAdapter;
import com.elraren.yiwu.Fragment.SynthesizeFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity {
    private TextView market_et, store_deatails_tv;
    private TabLayout store_tb;
    private ViewPager store_vp;
    private List<Fragment> fragment_list;
    private List<String> titlelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        init();
    }


    private void init() {
        market_et = findViewById(R.id.market_et);
        //搜索的点击事件
        market_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        fragment_list = new ArrayList<>();
        titlelist = new ArrayList<>();
        titlelist.add("综合");
        titlelist.add("销量");
        titlelist.add("声望");
        fragment_list = new ArrayList<>();
        SynthesizeFragment synthesizeFragment = new SynthesizeFragment();
        SynthesizeFragment saleFragment = new SynthesizeFragment();
        SynthesizeFragment creditFragment = new SynthesizeFragment();
        //用于接收fragment的索引传递不同的titile布局
        fragment_list.add(synthesizeFragment);
        fragment_list.add(saleFragment);
        fragment_list.add(creditFragment);
        store_vp = findViewById(R.id.store_vp);
        //内置TabLayout的设置
        store_tb = findViewById(R.id.store_tb);
        // The loop bound of 3 must equal the number of fragments added above. Arguments are set
        // here, before the adapter is attached, so each fragment already carries its index when
        // the pager creates its view.
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment_list.get(i).setArguments(bundle);
        }

        StoreTabAdapter storeTabAdapter = new StoreTabAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        store_vp.setAdapter(storeTabAdapter);
        store_tb.setupWithViewPager(store_vp);
        // Only tab 0 receives the adapter's custom view, so store_deatails_tv is assigned only by
        // this loop. If the tab layout reported no tab at position 0, the color call below would
        // hit a null field.
        for (int i = 0; i < store_tb.getTabCount(); i++) {//遍历获取每个item的布局，对其中的控件做操作
            TabLayout.Tab tab = store_tb.getTabAt(i);
            if (tab != null && i == 0) {
                tab.setCustomView(storeTabAdapter.getTabView(i));
                View customView1 = tab.getCustomView();
                store_deatails_tv = customView1.findViewById(R.id.store_tb_tv);
            }
        }
        store_vp.setCurrentItem(0);
        store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
        // Only the first tab's custom label changes color: find_title while tab 0 is selected and
        // find_w2 when any other tab is. Selecting tab 2, for example, greys tab 0's label and
        // moves the pager to page 2.
        store_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
                } else {
                    store_deatails_tv.setTextColor(getResources().getColor(R.color.find_w2));
                }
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
     * This is a public method with a single View parameter, the form Android requires for handlers
     * named in a layout's onClick attribute. Only rollback_iv is handled, and any other id does
     * nothing.
     */
    public void storeClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //初始化指示器
        store_tb.post(new Runnable() {
            @Override
            public void run() {
                // This runs from a runnable posted to the tab layout, so the indicator is applied
                // on a later main-thread turn, after the view is attached. It is applied again on
                // every onStart, with 43 passed for both values.
                new Indicator().setIndicator(store_tb, 43, 43);
            }
        });
    }

    @Override
    public void onNetChanged(int statusCode) {
        // Only codes -1, 0 and 1 are logged, as no network, mobile and Wi-Fi; any other code is
        // ignored.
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
