/*
 * Shows two order pages, goods and auctions, in a NoScrollViewPager driven by a TabLayout. init
 * builds a title list and a matching fragment list and passes each fragment a "key" string
 * argument. It then wires both lists into MyPagerAdapter and links the tabs to the pager before
 * setTabView adds custom tab views. The selection listener enlarges and recolors the chosen tab's
 * text, shrinks and dims the one left, and moves the pager to the chosen position. The holder
 * field is overwritten at every styling step and is shared by setTabView and the listener.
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
import com.elraren.yiwu.Fragment.AuctionOrderFragment;
import com.elraren.yiwu.Fragment.ClassifyOrderFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    private TabLayout tabLayout;            // 选项卡布局
    private NoScrollViewPager orders_goods_vp;
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private View view;

    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);
        init();
    }

    private void init() {
        //标题
        titlelist = new ArrayList<>();
        // Titles pair with fragment_list by index: 好物 at 0 goes with ClassifyOrderFragment and 拍卖
        // at 1 with AuctionOrderFragment, so both lists must stay in the same order.
        titlelist.add("好物");
        titlelist.add("拍卖");

        fragment_list = new ArrayList<>();
        ClassifyOrderFragment classifyOrderFragment = new ClassifyOrderFragment();
        Bundle bundle = new Bundle();
        // The key string goes to the fragment as an argument and is separate from the tab title
        // shown.
        bundle.putString("key", "买入好物");
        classifyOrderFragment.setArguments(bundle);
        fragment_list.add(classifyOrderFragment);

        AuctionOrderFragment auctionOrderFragment = new AuctionOrderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("key", "买入拍品");
        auctionOrderFragment.setArguments(bundle1);
        fragment_list.add(auctionOrderFragment);

        tabLayout = findViewById(R.id.tabLayout);

        orders_goods_vp = findViewById(R.id.orders_goods_vp);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, OrderActivity.this, titlelist);

        orders_goods_vp.setAdapter(adapter);

        tabLayout.setupWithViewPager(orders_goods_vp);
        // Runs after setupWithViewPager, because setTabView fetches tabs by index for each title
        // and getTabAt would return null for a missing tab.
        setTabView();

    }

    private void setTabView() {

        holder = null;

        for (int i = 0; i < titlelist.size(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);    // 设置选项卡的自定义View
            View view = tab.getCustomView(); // 获取自定义View 布局
            holder = new ViewHolder(view);  // 获得自定义View 布局的控件
            holder.tvTabName.setText(titlelist.get(i));

            // The first tab is styled by hand, since the listener is added only after this loop,
            // so the tab shown at start is styled here rather than through it.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrderActivity.this, R.color.title_2));
            }
        }

        // 监听TabLayout选中事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView()); // 单击获取被选项卡的内容
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrderActivity.this, R.color.title_2));
                // Tab clicks move the pager explicitly: tapping 拍卖 gives position 1 and shows
                // AuctionOrderFragment, while 好物 drops back to 14dip in title_3 through
                // onTabUnselected.
                orders_goods_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());  // 单击获取被选项卡的内容
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(OrderActivity.this, R.color.title_3));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次点击触发的事件
            }
        });
    }

    @Override
    public void onNetChanged(int net_flag) {

    }

    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            tvTabName = itemView.findViewById(R.id.store_deatails_tv);
        }
    }

    //点击事件
    public void auctionClick(View view) {
        // Only rollback_iv is handled, and it closes the screen; other ids do nothing.
        switch (view.getId()) {
            //返回
            case R.id.rollback_iv:
                finish();
                break;
        }
    }
}
