/*
 * Hosts a tab strip over a ViewPager of five SalesManagementFragment pages, one per listing state.
 * init builds the titles and pages in matching order, wires the pager adapter and links the tabs
 * to the pager, then calls setTabView. setTabView gives each tab a custom text view, highlights
 * the first tab and installs a listener that flips the selected flag and moves the pager.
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
 * 发布管理
 */
public class ReleaseManagementFragment extends BaseFragment {


    public ReleaseManagementFragment() {
        // Required empty public constructor
    }

    private View view;
    private TabLayout release_management_tb;
    private ViewPager release_management_vp;
    private int title;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    /**
     * Rebuilt on every loop pass and every callback, so it only points at the last tab view
     * touched.
     */
    private  ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release_management, container, false);
        init();
        return view;
    }

    private void init() {
        release_management_tb = view.findViewById(R.id.release_management_tb);
        release_management_vp = view.findViewById(R.id.release_management_vp);
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, since the bundle is used here without
        // a check.
        title = bundle.getInt("title");
        titlelist = new ArrayList<>();
        // The titles mean awaiting payment, on sale, auctioned, not approved and failed auction.
        // Their order fixes each page's state index.
        titlelist.add("待付款");
        titlelist.add("在售");
        titlelist.add("已拍");
        titlelist.add("不通过");
        titlelist.add("流拍");
        fragment_list = new ArrayList<>();
        for (int i = 0; i < titlelist.size(); i++) {
            SalesManagementFragment mSalesManagementFragment = new SalesManagementFragment();
            Bundle bundle1 = new Bundle();
            // The page index doubles as the state code. For example, tab 0 (awaiting payment) gets
            // state 0 and tab 4 gets state 4.
            bundle1.putInt("state", i);
            mSalesManagementFragment.setArguments(bundle1);
            fragment_list.add(mSalesManagementFragment);
        }
        MyPagerAdapter mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),fragment_list,getActivity(),titlelist);
        release_management_vp.setAdapter(mMyPagerAdapter);
        // Tabs are created from the pager here, so setTabView, which fetches them by index, must
        // run after this call.
        release_management_tb.setupWithViewPager(release_management_vp);
        setTabView();
    }

    private void setTabView() {
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = release_management_tb.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only the first tab is highlighted up front, matching the pager's default starting
            // page 0.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        release_management_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                // Keeps the pager in step when a tab is tapped.
                release_management_vp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Size and colour get the same values as on selection, so the selected flag is the
                // only difference between the two states.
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
     * Wraps a tab's custom view to reach its text view. A fresh holder is created on each use
     * instead of being stored on the view.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }
}
