/*
 * Builds a four-tab order screen. init creates four child fragments and four titles in matching
 * order, passes both lists to MyPagerAdapter on the child fragment manager, and binds the
 * TabLayout to the ViewPager. setTabView then gives every tab a custom text view and restyles it
 * on selection changes. Network changes are only logged.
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

public class GoodThingOrderFragment extends com.elraren.yiwu.base.BaseFragment {

    private View view;
    private TabLayout good_thing_order_tabLayout;
    private ViewPager good_thing_order_vp;
    private List<Fragment> fragment_list;

    private List<String> titlelist;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run after inflation because it looks up the tab layout and pager through this
        // view.
        view = inflater.inflate(R.layout.fragment_good_thing_order, container, false);
        init();
        return view;
    }

    private void init() {

        titlelist = new ArrayList<>();
        // The titles are added in the same order as fragment_list below, so index i of one list
        // belongs to index i of the other.
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待发货");
        titlelist.add("退款");

        fragment_list = new ArrayList<>();

        ToAuditFragment toAuditFragment = new ToAuditFragment(); //全部
        // Only the first fragment gets an arguments Bundle, and that Bundle is empty.
        toAuditFragment.setArguments(new Bundle());
        ForSaleFragment forSaleFragment = new ForSaleFragment(); //待付款
        OutPrintFragment outPrintFragment = new OutPrintFragment();//待发货
        NotPassFragment noPassFragmnet = new NotPassFragment();//退款

        fragment_list.add(toAuditFragment);
        fragment_list.add(forSaleFragment);
        fragment_list.add(outPrintFragment);
        fragment_list.add(noPassFragmnet);

        good_thing_order_tabLayout = view.findViewById(R.id.good_thing_order_tabLayout);
        good_thing_order_vp = view.findViewById(R.id.good_thing_order_vp);

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);

        good_thing_order_vp.setAdapter(myPagerAdapter);
        good_thing_order_tabLayout.setupWithViewPager(good_thing_order_vp);
        // setTabView reads tabs by index, so it runs only after the tab layout is bound to the
        // pager.
        setTabView();

    }

    private void setTabView() {
        holder = null;
        // The loop count comes from titlelist, and the result of getTabAt(i) is used without a
        // null check, so there must be at least as many tabs as titles.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tabAt = good_thing_order_tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Tab 0 is styled as selected up front, because the pager starts on its first page and
            // no selection event has fired yet.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(),R.color.YiWu_color1));
            }
        }
        good_thing_order_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each event builds a fresh ViewHolder over that tab's custom view, so the holder
                // field only ever points at the most recently touched tab.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(),R.color.YiWu_color1));
                // Selecting a tab also moves the pager to the same position.
                good_thing_order_vp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                // The color and size set here are the same values as on selection, so the only
                // thing that changes is the selected flag on the text view.
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(),R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            // The custom tab layout must contain store_deatails_tv, or every later setText and
            // setSelected call fails.
            tvTabName = itemView.findViewById(R.id.store_deatails_tv);
        }
    }

    /**
     * 重写base方法，监听网络变化下
     * */
    @Override
    public void onNetChanged(int type) {
        // Only -1, 0 and 1 are logged, and any other value is ignored.
        switch (type){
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
