/*
 * Hosts four pages of auction listings behind a custom tab strip, one page per review state. init
 * builds the title list and one child fragment per title, then attaches them to a ViewPager
 * through the adapter. setTabView gives each tab a custom text view and keeps that text styled as
 * the user switches tabs. The title list is shared state: its index order fixes each tab's
 * position, its label and the state number handed to its page.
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
 * 竞拍订单
 */
public class AuctionOrderFragment extends com.elraren.yiwu.base.BaseFragment {

    private int title;
    private List<Fragment> fragment_list;
    private TabLayout auction_order_tabLayout;
    private ViewPager commodity_management_vp;
    private List<String>  titlelist;
    private View view;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auction_order, container, false);
        init();
        return view;
    }

    private void init() {
        // Requires the fragment to be created with an arguments Bundle, since getArguments()
        // returns null otherwise and this call would then throw.
        title = getArguments().getInt("title");

        // The order here matters: index 0 becomes the first tab and the state value of the first
        // page.
        titlelist = new ArrayList<>();
        titlelist.add("待审核");
        titlelist.add("未售");
        titlelist.add("已售");
        titlelist.add("未通过");

        fragment_list = new ArrayList<>();
        // Each page is a separate ToAuditFragment told which list to show by its index, e.g. "已售"
        // at index 2 gets state 2.
        for (int i = 0; i < titlelist.size(); i++){
            ToAuditFragment fragment = new ToAuditFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state",i);
            fragment.setArguments(bundle);
            fragment_list.add(fragment);
        }
        auction_order_tabLayout = view.findViewById(R.id.auction_order_tabLayout);
        commodity_management_vp = view.findViewById(R.id.commodity_management_vp);

        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(),fragment_list,getActivity(),titlelist);
        commodity_management_vp.setAdapter(adapter);

        auction_order_tabLayout.setupWithViewPager(commodity_management_vp);
        // setTabView fetches tabs by index, so it runs only after the pager has been attached to
        // the tab strip.
        setTabView();
    }

    private void setTabView() {
        holder = null;
        // Each tab's default view is swapped for the custom layout; only tab 0 is pre-styled as
        // selected because the pager opens on page 0.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = auction_order_tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            View sonview = tab.getCustomView();
            holder = new ViewHolder(sonview);
            holder.tvTabName.setText(titlelist.get(i));
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        // Restyles the custom text on each tab change and also moves the pager to the tapped tab's
        // position.
        auction_order_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View sonview = tab.getCustomView();
                holder = new ViewHolder(sonview);
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                commodity_management_vp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View sonview = tab.getCustomView();
                holder = new ViewHolder(sonview);
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Looks up the label view inside a tab's custom view; a new holder is made on every use, so
     * the holder field only keeps the last one.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View parent) {
            tvTabName = parent.findViewById(R.id.store_deatails_tv);
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Logs the network type: 1 is Wi-Fi, 0 is mobile and -1 is no network; any other value is
        // ignored.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");

                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");

                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
