/*
 * Builds a pager of seller order states, with one tab per title in titlelist. Each page is a
 * SellerAuctionStatusFragment whose state argument is its index. init wires the pager adapter and
 * the tab layout. setTabView then gives each tab a custom text view and keeps that view's selected
 * flag in step with tab selection.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
 * 卖家中心拍卖管理
 */
public class SellerAuctionFragment extends BaseFragment {

    private TabLayout release_management_tb;
    private ViewPager release_management_vp;

    private View view;
    /**
     * Parallel to titlelist: the fragment at index i sits under the title at index i.
     */
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    private int title;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release_management, container, false);
        init();
        return view;
    }

    private void init() {
        release_management_tb = view.findViewById(R.id.release_management_tb);
        release_management_vp = view.findViewById(R.id.release_management_vp);
        title = getArguments().getInt("title");
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待发货");
        titlelist.add("待收货");
        titlelist.add("已完成");

        fragment_list = new ArrayList<>();
        for (int i = 0; i < titlelist.size(); i++) {
            SellerAuctionStatusFragment sellerAuctionStatusFragment = new SellerAuctionStatusFragment();
            Bundle bundle = new Bundle();
            // The page at index i gets state i, for example index 1, titled 待付款, gets state 1.
            bundle.putInt("state", i);
            sellerAuctionStatusFragment.setArguments(bundle);
            fragment_list.add(sellerAuctionStatusFragment);
        }
        // The child fragment manager makes the status pages belong to this fragment rather than to
        // the activity.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        release_management_vp.setAdapter(myPagerAdapter);
        // This creates the tabs that setTabView reads, so setTabView must run after it.
        release_management_tb.setupWithViewPager(release_management_vp);
        setTabView();
    }

    private void setTabView() {
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            // Assumes one tab exists per title, as created from the adapter just above.
            TabLayout.Tab tab = release_management_tb.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only the first tab starts with the selected flag, matching the pager's initial item
            // 0.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));

            }
        }
        release_management_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new ViewHolder finds the TextView inside this tab's custom view; the holder
                // field only keeps the most recent one.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));

                // Keeps the pager on the page of the tab just picked.
                release_management_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Size and color are set to the same values as when selected; only the selected
                // flag differs.
                holder = new ViewHolder(tab.getCustomView());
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
     * Holds the title TextView found in a tab's custom view by its id.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }
}
