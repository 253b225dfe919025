/*
 * Shows a detail screen with a text view that opens KilnPaymentActivity. Below it, a tab strip
 * sits over a WrapContentHeightViewPager that pages between a CommodityDetailsFragment and a
 * ScheduleFragment. init wires the click, builds index-paired title and fragment lists for
 * MyPagerAdapter, binds the tabs to the pager, then calls setTabView. setTabView replaces each tab
 * with a custom text view and adds a listener that restyles the text and moves the pager on
 * selection. The holder field is scratch state shared by setTabView and both callbacks.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Custom.WrapContentHeightViewPager;
import com.elraren.yiwu.Fragment.CommodityDetailsFragment;
import com.elraren.yiwu.Fragment.ScheduleFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 押窑详情
 *
 */

public class AndKilnDetailsActivity extends BaseActivity {
    private TabLayout store_deatails_tb;
    private WrapContentHeightViewPager store_deatails_vp;
    private List<String> titlelist;
    private ViewHolder holder;
    private TextView store_deatails_tv;
    private List<Fragment> fragment_list;
    private TextView and_kiln_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_kiln_details);
        init();
    }
    //页面初始化
    private void init() {
        and_kiln_tv = findViewById(R.id.and_kiln_tv);
       // Starts KilnPaymentActivity with a bare intent; no extras are passed, so that screen
       // receives nothing about the item shown here.
       and_kiln_tv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(AndKilnDetailsActivity.this,KilnPaymentActivity.class);
               startActivity(intent);
           }
       });

        store_deatails_tb = findViewById(R.id.store_deatails_tb);
        store_deatails_vp = findViewById(R.id.store_deatails_vp);
        //标题集合
        titlelist = new ArrayList<>();
        // Index 0 pairs with CommodityDetailsFragment and index 1 with ScheduleFragment;
        // setTabView walks titlelist, so its size must match the tab count.
        titlelist.add("商品详情");
        titlelist.add("匠人进展");
        //页面集合
        fragment_list = new ArrayList<>();
        CommodityDetailsFragment mCommodityDetailsFragment =new CommodityDetailsFragment();
        ScheduleFragment mMySubFragment =new ScheduleFragment();
        fragment_list.add(mCommodityDetailsFragment);
        fragment_list.add(mMySubFragment);
        //创建适配器
        MyPagerAdapter adapter = new MyPagerAdapter( getSupportFragmentManager(),fragment_list,this,titlelist);
        store_deatails_vp.setAdapter(adapter);
        store_deatails_tb.setupWithViewPager(store_deatails_vp);
        // Must come after setupWithViewPager so that getTabAt finds a tab for each title; a null
        // tab would throw in setCustomView.
        setTabView();
    }


    private void setTabView() {
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tabAt = store_deatails_tb.getTabAt(i);
            tabAt.setCustomView( R.layout.store_details_tab_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));

            // Applied by hand because the listener below is registered after this loop and so does
            // not style the starting tab.
            if (i==0){
                holder.tvTabName.setSelected( true );
                holder.tvTabName.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14 );
                holder.tvTabName.setTextColor(ContextCompat.getColor(this,R.color.YiWu_color1));
            }
        }
        store_deatails_tb.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder=new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected( true );
                holder.tvTabName.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14 );
                holder.tvTabName.setTextColor(ContextCompat.getColor(AndKilnDetailsActivity.this,R.color.YiWu_color1));
                // Keeps the pager on the tapped tab's page, e.g. position 1 shows
                // ScheduleFragment.
                store_deatails_vp.setCurrentItem( tab.getPosition() );



            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder=new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected( false );
                // Selected and unselected both use YiWu_color1 at 14 dip, so the selected flag is
                // the only state that differs between tabs.
                holder.tvTabName.setTextColor(ContextCompat.getColor(AndKilnDetailsActivity.this,R.color.YiWu_color1));
                holder.tvTabName.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14 );


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        } );
    }

    //通用点击方法
    public void integralClick(View view){
        // Only rollback_iv is handled, finishing the activity; other ids fall through with no
        // effect.
        switch (view.getId()){
            //返回
            case R.id.rollback_iv:
                this.finish();
                break;
        }
    }
    @Override
    public void onNetChanged(int netMobile) {
        // Logs a label for 1, 0 and -1; other values produce no output.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }

    /**
     * 切换
     */
    class ViewHolder {
        TextView tvTabName;
        public ViewHolder(View itemView) {
            // Looks the text up inside the tab's own custom view, so store_details_tab_layout must
            // contain store_deatails_tv.
            tvTabName = itemView.findViewById( R.id.store_deatails_tv );
        }
    }
}
