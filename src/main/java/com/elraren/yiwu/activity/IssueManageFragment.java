/*
 * Builds a tabbed management screen from a ViewPager of ToAuditFragment pages and a custom
 * TabLayout labelled from titlelist. The int "title" argument picks one of two label sets, with
 * four or five tabs, and init makes one page per label. Once the pager is wired to the tabs,
 * setTabView gives each tab a custom view. It also installs a listener that restyles tabs and
 * moves the pager when a tab is selected.
 */
package com.elraren.yiwu.activity;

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
import com.elraren.yiwu.Fragment.BaseFragment;
import com.elraren.yiwu.Fragment.ToAuditFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布管理
 */
public class IssueManageFragment extends BaseFragment {
    private View view;
    private ViewPager issue_manage_vp;// 可滑动切换页面
    private TabLayout auction_order_tabLayout;// 上方菜单
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private ViewHolder holder;

    private int title;// 0  发布管理 1拍卖管理
    private String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored in view because init() looks up the tab layout and pager
        // through it, so init must run after this assignment.
        view = inflater.inflate(R.layout.fragment_issue_manage, container, false);
        init();
        return view;
    }

    private void init() {
        Bundle bundle = getArguments();
        // Arguments must be set, since getArguments() is dereferenced directly; a missing "title"
        // key reads as 0 and selects the first label set.
        title = bundle.getInt("title");

        titlelist = new ArrayList<>();
        if (title == 0) {//发布管理
            titlelist.add("待审核");
            titlelist.add("未售");
            titlelist.add("已售");
            titlelist.add("未通过");
        } else {//拍卖管理
            titlelist.add("待付款");
            titlelist.add("未售");
            titlelist.add("流拍");
            titlelist.add("已拍");
            titlelist.add("不通过");
        }
        fragment_list = new ArrayList<>();
        // Each page gets its tab position as "state", so reordering titlelist changes which state
        // each page receives.
        for (int i = 0; i < titlelist.size(); i++) {
            ToAuditFragment mToAuditFragment = new ToAuditFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("state", i);
            mToAuditFragment.setArguments(bundle1);
            fragment_list.add(mToAuditFragment);
        }
        auction_order_tabLayout = view.findViewById(R.id.auction_order_tabLayout);
        issue_manage_vp = view.findViewById(R.id.issue_manage_vp);
        // The child fragment manager is used because the pages live inside this fragment; the
        // adapter gets fragment_list and titlelist in matching order.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        issue_manage_vp.setAdapter(myPagerAdapter);
        // Tabs are created from the adapter by this call, so setTabView must come after it or
        // getTabAt would find no tabs to customise.
        auction_order_tabLayout.setupWithViewPager(issue_manage_vp);
        setTabView();
    }

    private void setTabView() {

        // holder is a shared scratch reference, overwritten for each tab here and again in every
        // listener callback.
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab ta = auction_order_tabLayout.getTabAt(i);
            ta.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(ta.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only tab 0 starts styled as selected, matching the pager's initial page.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }

        auction_order_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                // Keeps the pager in step with the tapped tab; e.g. tapping tab 2 shows the third
                // page, labelled 已售 or 流拍 depending on the label set.
                issue_manage_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the selected flag; size and colour are reapplied with the same values
                // used on selection, so the visible difference between tabs rests on the text
                // view's selected state.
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

    //上方分类标签的视图持有者
    class ViewHolder {
        /**
         * Looked up by id store_deatails_tv inside the custom tab view each time a holder is
         * built.
         */
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }

}
