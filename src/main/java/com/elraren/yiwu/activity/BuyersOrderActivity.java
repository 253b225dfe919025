/*
 * Hosts a tabbed ViewPager whose mode comes from the "title" intent extra. A value of 0 builds
 * five order-state tabs backed by BuyersOrderFragment; a value of 1 builds three auction-result
 * tabs backed by BuyersItemsFragment. Each fragment receives its tab index as the "state"
 * argument. init attaches the TabLayout to the pager, then setTabView gives every tab a custom
 * text view and restyles tabs as they are selected or unselected, keeping the pager on the chosen
 * tab.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Fragment.BuyersItemsFragment;
import com.elraren.yiwu.Fragment.BuyersOrderFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家订单/买家拍品
 */
public class BuyersOrderActivity extends BaseActivity {

    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private TabLayout buyers_order_tb;
    private ViewPager buyers_order_vp;
    private int title;
    private View view;
    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyers_order);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, the order tabs. Any value other than 0 or 1 leaves
        // titlelist empty, so no fragments or tabs are created.
        title = intent.getIntExtra("title", 0);
        buyers_order_tb = findViewById(R.id.buyers_order_tb);
        buyers_order_vp = findViewById(R.id.buyers_order_vp);
        titlelist = new ArrayList<>();
        if (title == 0) {
            titlelist.add("全部");
            titlelist.add("未支付");
            titlelist.add("待发货");
            titlelist.add("待收货");
            titlelist.add("完成");
        } else if (title == 1) {
            titlelist.add("拍卖中");
            titlelist.add("竞拍失败");
            titlelist.add("竞拍成功");
        }
        fragment_list = new ArrayList<>();
        // One fragment is built per title, so titles and fragments stay index-aligned; e.g. with
        // title 0 the third tab gets state 2.
        for (int i = 0; i < titlelist.size(); i++) {
            if (title == 0) {
                BuyersOrderFragment buyersOrderFragment = new BuyersOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", i);
                buyersOrderFragment.setArguments(bundle);
                fragment_list.add(buyersOrderFragment);
            } else if (title == 1) {
                BuyersItemsFragment buyersItemsFragment = new BuyersItemsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", i);
                buyersItemsFragment.setArguments(bundle);
                fragment_list.add(buyersItemsFragment);
            }
        }
        // The adapter receives fragments and titles as parallel lists of equal length.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        buyers_order_vp.setAdapter(adapter);
        buyers_order_tb.setupWithViewPager(buyers_order_vp);
        // Runs after setupWithViewPager because it fetches each tab by index from the tab layout.
        setTabView();
    }

    /**
     * 设置自定义标签视图
     */
    private void setTabView() {
        // holder is a scratch reference reassigned for each tab view and keeps no state between
        // calls.
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = buyers_order_tb.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only the first tab gets the selected styling up front, matching the pager's initial
            // position 0.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(this, R.color.YiWu_color1));
            }
        }
        buyers_order_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each callback wraps the tab's custom view in a new ViewHolder. Selection and
                // unselection set the same size and colour and differ only in the selected flag.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(BuyersOrderActivity.this, R.color.YiWu_color1));
                // Moves the pager to the tapped tab's position so the two stay in step.
                buyers_order_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(BuyersOrderActivity.this, R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 点击监听
     */
    public void personalClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:  //返回
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }

    /**
     * Looks up store_deatails_tv in a tab's custom view, so store_details_tab_layout must contain
     * that id.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }
}
