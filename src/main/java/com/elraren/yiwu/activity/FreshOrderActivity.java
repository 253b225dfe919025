package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Custom.NoScrollViewPager;
import com.elraren.yiwu.Fragment.AndKilnOrderFragment;
import com.elraren.yiwu.Fragment.AuctionOrderFragment;
import com.elraren.yiwu.Fragment.GoodThingOrderFragment;
import com.elraren.yiwu.Fragment.OrdersFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单：好物、拍卖、押窑、订单
 */
public class FreshOrderActivity extends BaseActivity {

    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private TabLayout tabLayout;
    private NoScrollViewPager fresh_order_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_order);
        init();
    }

    private void init() {
        titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");
        titlelist.add("押窑");
        titlelist.add("订单");

        fragment_list = new ArrayList<>();
        fragment_list.add(new GoodThingOrderFragment());
        AuctionOrderFragment auctionOrderFragment = new AuctionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", 1);
        auctionOrderFragment.setArguments(bundle);
        fragment_list.add(auctionOrderFragment);
        fragment_list.add(new AndKilnOrderFragment());
        fragment_list.add(new OrdersFragment());

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        fresh_order_vp = (NoScrollViewPager) findViewById(R.id.fresh_order_vp);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        fresh_order_vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(fresh_order_vp);
        setTabView();
    }

    private void setTabView() {
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            TextView tvTabName = (TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv);
            tvTabName.setText(titlelist.get(i));
            setTabStyle(tvTabName, i == 0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyle((TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv), true);
                fresh_order_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle((TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabStyle(TextView tvTabName, boolean selected) {
        tvTabName.setSelected(selected);
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 19 : 14);
        tvTabName.setTextColor(ContextCompat.getColor(this, selected ? R.color.title_2 : R.color.title_3));
    }

    public void orderClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
