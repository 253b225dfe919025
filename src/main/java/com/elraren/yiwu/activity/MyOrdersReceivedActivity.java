/*
 * Shows received orders in five tabs, each backed by its own MyOrdersReceivedFragment page in a
 * ViewPager. init builds a title list and a matching fragment list, hands both to MyPagerAdapter,
 * links the TabLayout to the pager, and then calls setTabView to give every tab a custom text
 * view. The selection listener then restyles the tab text and moves the pager to the chosen tab.
 * The holder field is shared by setTabView and the listener, and it keeps only the last wrapper
 * built.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Fragment.MyOrdersReceivedFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的订单
 */

public class MyOrdersReceivedActivity extends BaseActivity {
    private TabLayout buyers_order_tb;
    private ViewPager buyers_order_vp;
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private View view;

    /**
     * Reassigned each time a tab is styled or selected, so it holds no lasting per-tab state.
     */
    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_orders_received);

        init();
    }


    private void init() {

        buyers_order_tb = findViewById(R.id.buyers_order_tb);
        buyers_order_vp = findViewById(R.id.buyers_order_vp);

        // Tab order sets the state argument each page receives, so reordering these titles changes
        // which page sits under which title.
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("未支付");
        titlelist.add("待发货");
        titlelist.add("待收货");
        titlelist.add("完成");

        fragment_list = new ArrayList<>();

        // Building one fragment per title keeps the two lists the same length, and the loop index
        // becomes the state value: "全部" gets 0 and "完成" gets 4.
        for (int i = 0; i < titlelist.size(); i++) {
            MyOrdersReceivedFragment buyersOrderFragment = new MyOrdersReceivedFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state",i);
            buyersOrderFragment.setArguments(bundle);
            fragment_list.add(buyersOrderFragment);
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, MyOrdersReceivedActivity.this, titlelist);
        buyers_order_vp.setAdapter(adapter);
        buyers_order_tb.setupWithViewPager(buyers_order_vp);

        // Must come after setupWithViewPager, because setTabView looks up tabs by index for each
        // title and would get null from getTabAt for a missing tab.
        setTabView();
    }

    private void setTabView() {

        holder = null;

        for (int i = 0; i < titlelist.size(); i++) {

            TabLayout.Tab tab = buyers_order_tb.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);    // 设置选项卡的自定义View
            View view = tab.getCustomView(); // 获取自定义View 布局
            holder = new ViewHolder(view);  // 获得自定义View 布局的控件
            holder.tvTabName.setText(titlelist.get(i));

            // Only the first tab is styled by hand, because the listener is registered after this
            // loop; the tab shown at start is styled here rather than through the listener.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(MyOrdersReceivedActivity.this, R.color.YiWu_color1));
            }
        }

        // 监听TabLayout选中事件
        buyers_order_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView()); // 单击获取被选项卡的内容
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(MyOrdersReceivedActivity.this, R.color.YiWu_color1));
                buyers_order_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Size stays 14dip and color stays YiWu_color1, as in onTabSelected, so only the
                // selected flag differs.
                holder = new ViewHolder(tab.getCustomView());  // 单击获取被选项卡的内容
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(MyOrdersReceivedActivity.this, R.color.YiWu_color1));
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
    public void personalClick(View view) {
        // Only rollback_iv is handled, and it closes the screen; any other id does nothing.
        switch (view.getId()) {
            //返回
            case R.id.rollback_iv:
                finish();
                break;
        }
    }
}
