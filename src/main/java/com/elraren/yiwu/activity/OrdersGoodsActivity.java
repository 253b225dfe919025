/*
 * Hosts the user's order lists in two tabs: goods orders and auction orders. A TabLayout is bound
 * to a NoScrollViewPager holding one fragment per tab. Each tab uses a custom view whose text is
 * restyled when the tab is selected or unselected. titlelist and fragment_list are matched by
 * index, so the two lists must stay the same length and in the same order.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Custom.NoScrollViewPager;
import com.elraren.yiwu.Fragment.AuctionOrderFragment;
import com.elraren.yiwu.Fragment.ClassifyOrderFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单(商品、拍品)
 */
public class OrdersGoodsActivity extends BaseActivity {

    /**
     * holder is a scratch reference. It is replaced every time a tab view is styled and keeps no
     * state between calls.
     */
    private ViewHolder holder;
    private TabLayout tabLayout;
    private NoScrollViewPager orders_goods_vp;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_goods);
        init();
    }

    private void init() {
        //标题
        titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");
        //碎片列表
        fragment_list = new ArrayList<>();
        fragment_list.add(new ClassifyOrderFragment());
        fragment_list.add(new AuctionOrderFragment());
        // Each fragment gets an empty Bundle before it reaches the adapter.
        for (int i = 0; i < fragment_list.size(); i++) {
            fragment_list.get(i).setArguments(new Bundle());
        }
        tabLayout = findViewById(R.id.tabLayout);
        orders_goods_vp = findViewById(R.id.orders_goods_vp);
        //设置数据
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        orders_goods_vp.setAdapter(pagerAdapter);
        //绑定tablayout和ViewPager的关联
        tabLayout.setupWithViewPager(orders_goods_vp);
        setTabView();
    }

    /**
     * tablayout添加数据
     */
    private void setTabView() {
        //tablayout添加数据
        holder = null;
        // Each tab gets the custom layout and its title by index. getTabAt returns null for an
        // index beyond the adapter's pages.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // The first tab is styled as selected by hand, because the listener is added after
            // this loop and does not fire for the initial selection.
            if (i == 0) {//默认选中第一个
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrdersGoodsActivity.this, R.color.title_2));
            }
        }
        //设置tablayout点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrdersGoodsActivity.this, R.color.title_2));
                orders_goods_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrdersGoodsActivity.this, R.color.title_3));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 标签视图持有者
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }
    /**
     * The layout's back button ends the screen.
     */
    public void auctionClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
        }
    }

    /**
     * Only logs the network type: 0 is mobile, 1 is Wi-Fi, -1 is no network.
     */
    @Override
    public void onNetChanged(int netMobile) {
        switch (netMobile) {
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }
}
