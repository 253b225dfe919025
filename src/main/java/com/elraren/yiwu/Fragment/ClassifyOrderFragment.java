/*
 * Shows a four-tab order screen for one order type. init reads the type from the arguments under
 * "key" and builds one OrderStatusFragment per tab title, giving each page that type and its tab
 * index. It pages them in a ViewPager linked to the custom TabLayout. setTabView then gives each
 * tab a custom TextView view, styles the first tab as selected, and adds a listener that restyles
 * tabs and moves the pager when a tab is picked. init must run after inflation because every view
 * lookup goes through the inflated view.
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
 * Description:订单分类-待支付、待发货、未通过、待收货
 */

public class ClassifyOrderFragment extends BaseFragment {
    private View view;
    /**
     * Shared by the setup loop and both listener callbacks, each of which overwrites it, so it
     * only points at the tab view handled last and must not be relied on between calls.
     */
    private ViewHolder holder;
    private ViewPager orders_vp;
    private TabLayout orders_tabLayout;
    private List<String> titlelist;//标签名字
    private List<Fragment> fragment_list;//页卡实例
    /**
     * Passed through unchanged from the "key" argument to every child page as "type".
     */
    private String type;//订单类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify_order, container, false);
        init();
        return view;
    }

    private void init() {
        // The creator must call setArguments with "key" before this fragment is shown; with no
        // arguments set, getArguments() returns null and this line throws.
        type = getArguments().getString("key");
        Log.e("状态", "" + type);
        titlelist = new ArrayList<String>();
        titlelist.add("待支付");
        titlelist.add("待发货");
        titlelist.add("未通过");
        titlelist.add("待收货");
        fragment_list = new ArrayList<Fragment>();
        // Page i is created in the same order as title i, so the pager and the tabs line up by
        // index; for example, i = 2 builds the "未通过" page with title int 2.
        for (int i = 0; i < titlelist.size(); i++) {
            OrderStatusFragment orderStatusFragment = new OrderStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // "title" holds the tab index as an int, not the tab text.
            bundle.putInt("title", i);
            orderStatusFragment.setArguments(bundle);
            fragment_list.add(orderStatusFragment);
        }
        orders_tabLayout = view.findViewById(R.id.orders_tabLayout);
        orders_vp = view.findViewById(R.id.orders_vp);
        // The adapter receives both lists, so they must keep the same length and order.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        //给ViewPager设置适配器
        orders_vp.setAdapter(adapter);
        // 将TabLayout和ViewPager关联起来。
        orders_tabLayout.setupWithViewPager(orders_vp);
        // Styles the tabs by index, so it runs only after the pager is attached and linked to the
        // tab layout.
        setTabView();
    }

    private void setTabView() {
        holder = null;
        //设置自定义tab
        for (int i = 0; i < titlelist.size(); i++) {
            // Reads the tabs by the same index as titlelist, so each custom view gets the matching
            // label.
            TabLayout.Tab tab = orders_tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            //设置第一个tab的TextView是被选择的样式
            if (i == 0) {
                holder.tvTabName.setSelected(true);//设置tab状态为选择
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }

        orders_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);//设置该tab被选择
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                // Keeps the pager in step when a tab is tapped rather than swiped.
                orders_vp.setCurrentItem(tab.getPosition());//设置ViewPager显示的item
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);//设置该tab为没被选择的状态
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Wraps the custom tab layout; store_details_tab_layout must contain store_deatails_tv, or
     * tvTabName is null and the setText calls fail.
     */
    class ViewHolder {

        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }
}
