/*
 * Builds a four-tab order screen: a ViewPager fed four child fragments through MyPagerAdapter,
 * with a custom TabLayout linked to it. setTabView gives each tab a custom view whose text comes
 * from titlelist and marks the first tab as selected. Later tab selections flip the selected flag
 * on the text and move the pager. onNetChanged logs the network type.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */

public class OrdersFragment extends com.elraren.yiwu.base.BaseFragment {
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    private View view;
    private TabLayout orders_tabLayout;
    private ViewPager orders_vp;
    /**
     * Overwritten during every tab setup and callback, so it only refers to the last tab touched.
     */
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_orders,container,false);
        init();
        return view;
    }

    private void init(){
        titlelist = new ArrayList<>();
        // Titles pair with fragment_list by index, so the order here must match the order in which
        // fragments are added below.
        titlelist.add("未支付");
        titlelist.add("未发货");
        titlelist.add("待收货");
        titlelist.add("已收货");
        fragment_list  = new ArrayList<>();
        BuyRefundFragment buyRefundFragment = new BuyRefundFragment();
        BuyObligationFragment buyObligationFragment = new BuyObligationFragment();
        BuyUnfilledOrdersFragment unfilledOrdersFragment = new BuyUnfilledOrdersFragment();
        BuyReceiveFragment buyReceiveFragment = new BuyReceiveFragment();
        fragment_list.add(buyRefundFragment);
        fragment_list.add(buyObligationFragment);
        fragment_list.add(unfilledOrdersFragment);
        fragment_list.add(buyReceiveFragment);
        orders_tabLayout = view.findViewById(R.id.orders_tabLayout);
        orders_vp = view.findViewById(R.id.orders_vp);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),fragment_list,getActivity(),titlelist);
        orders_vp.setAdapter(myPagerAdapter);
        orders_tabLayout.setupWithViewPager(orders_vp);
        // setTabView reads tabs by index, so it runs after the tab layout is linked to the pager.
        setTabView();
    }
    private void setTabView() {
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab itemTab = orders_tabLayout.getTabAt(i);
            itemTab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(itemTab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only tab 0 starts styled as selected, matching the ViewPager's default first page.
            if(i == 0){
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        // Selection and unselection both apply 14 dp and YiWu_color1, so the two states differ
        // only in the selected flag on the text view.
        orders_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);//选中了tab的逻辑
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), com.elraren.yiwu.R.color.YiWu_color1));
                // Moving the pager here keeps it on the tapped tab's page.
                orders_vp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), com.elraren.yiwu.R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Wraps one tab's custom view and finds its store_deatails_tv text; a new one is built for
     * each use rather than kept on the tab.
     */
    class ViewHolder {
        TextView tvTabName;
        public ViewHolder(View itemTab) {
            tvTabName = itemTab.findViewById(R.id.store_deatails_tv);
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // -1, 0 and 1 log no network, mobile and Wi-Fi; other codes log nothing.
        switch (netMobile){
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
