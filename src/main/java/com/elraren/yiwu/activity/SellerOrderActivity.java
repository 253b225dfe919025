/*
 * Seller orders screen with two tabs, goods and auctions, each backed by its own fragment in a
 * NoScrollViewPager. init builds the title and fragment lists in matching order and connects them
 * through MyPagerAdapter and the custom TabLayout. setTabView then gives each tab a custom view
 * and restyles its label as tabs are selected or unselected. The holder field is shared scratch
 * state that each call repoints at the tab being styled.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Custom.NoScrollViewPager;
import com.elraren.yiwu.Fragment.SellerAuctionFragment;
import com.elraren.yiwu.Fragment.SellerSuperiorFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家订单界面
 */
public class SellerOrderActivity extends BaseActivity {

    //集合标题
    private List<String> titlelist;

    //Fragment集合
    private List<Fragment> fragment_list;

    //自定义横向滑块视图
    private NoScrollViewPager releaseManagement_nvp;

    private TabLayout tabLayout;

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout activity_issue_manage must contain both tabLayout and releaseManagement_nvp
        // for init to work.
        setContentView(R.layout.activity_issue_manage);
        init();
    }

    //初始化
    private void init() {
        titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");

        fragment_list = new ArrayList<>();
        SellerSuperiorFragment sellerSuperiorFragment = new SellerSuperiorFragment();

        Bundle bundle = new Bundle();
        // The fragment reads "title"; 0 is passed for the 好物 tab, 1 for the 拍卖 tab.
        bundle.putInt("title",0);
        sellerSuperiorFragment.setArguments(bundle);//传值

        fragment_list.add(sellerSuperiorFragment);
        SellerAuctionFragment sellerAuctionFragment = new SellerAuctionFragment();
        Bundle bundle1 = new Bundle();
        // Same "title" key as the first fragment, with 1 for the auction tab.
        bundle1.putInt("title", 1);
        sellerAuctionFragment.setArguments(bundle1);
        fragment_list.add(sellerAuctionFragment);

        tabLayout = findViewById(R.id.tabLayout);

        releaseManagement_nvp = findViewById(R.id.releaseManagement_nvp);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        releaseManagement_nvp.setAdapter(adapter);
        tabLayout.setupWithViewPager(releaseManagement_nvp);          //给Tabs设置适配器

        // Must come after setupWithViewPager, because setTabView reads tabs by index and uses them
        // without a null check.
        setTabView();
    }

    private ViewHolder holder = null;

    /**
     * 设置TabView
     */
    private void setTabView() {
        holder = null;
        // One pass per title; getTabAt(i) must return a tab for each index, or setCustomView
        // throws.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            //默认加载第一个显示
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(this, R.color.title_2));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh ViewHolder is built from the tab's custom view on each call, so holder
                // always points at the last tab styled.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(SellerOrderActivity.this, R.color.title_2));
                // Moves the pager to the page at the selected tab's index.
                releaseManagement_nvp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                // Unselected labels use 14dip in title_3, against 19dip in title_2 when selected.
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(SellerOrderActivity.this, R.color.title_3));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Holds the label of one custom tab view; store_deatails_tv must exist in
     * store_details_tab_layout.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }

    public void auctionClick(View view) {
        // Only rollback_iv is handled; it finishes the screen.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(int status) {

    }

}
