/*
 * Builds a four-page order screen. Page titles and fragments go into two parallel lists in the
 * same order and are handed to one pager adapter. The tab strip is then tied to the pager and
 * restyled through FriendActivity's shared tab helper. The only click it handles closes the
 * screen.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_order);
        init();
    }

    private void init() {
        List<String> titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");
        titlelist.add("押窑");
        titlelist.add("订单");

        // Fragments must stay in the same order as titlelist, because tab i gets entry i of the
        // title list while it shows page i.
        List<Fragment> fragment_list = new ArrayList<>();
        fragment_list.add(new GoodThingOrderFragment());
        AuctionOrderFragment auctionOrderFragment = new AuctionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", 1);
        auctionOrderFragment.setArguments(bundle);
        fragment_list.add(auctionOrderFragment);
        fragment_list.add(new AndKilnOrderFragment());
        fragment_list.add(new OrdersFragment());

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        NoScrollViewPager fresh_order_vp = findViewById(R.id.fresh_order_vp);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        fresh_order_vp.setAdapter(adapter);
        // setupWithViewPager must run first: it creates the tabs that setTabView then fetches by
        // index and gives custom views.
        tabLayout.setupWithViewPager(fresh_order_vp);
        FriendActivity.setTabView(tabLayout, titlelist, fresh_order_vp);
    }

    public void orderClick(View view) {
        switch (view.getId()) {
            // Ids other than rollback_iv fall through and do nothing.
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
