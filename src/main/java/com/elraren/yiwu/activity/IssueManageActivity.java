/*
 * Shows two fragment pages, "好物" and "拍卖", in a NoScrollViewPager tied to a TabLayout. init()
 * builds the titles and fragments in matching order and gives each fragment its position as the
 * "title" argument. It then connects the pager and the tabs. setTabView() puts a custom label on
 * each tab and restyles the labels as tabs are selected or unselected.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Custom.NoScrollViewPager;
import com.elraren.yiwu.Fragment.AuctionOrderFragment;
import com.elraren.yiwu.Fragment.ReleaseManagementFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IssueManageActivity extends BaseActivity {
    private View view;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    /**
     * Reassigned for every tab it touches; it keeps no lasting state between calls.
     */
    private ViewHolder holder;
    private TabLayout tabLayout;
    private NoScrollViewPager releaseManagement_nvp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_manage);
        init();
    }

    private void init() {

        Log.e("传递参数", getIntent().getStringExtra("name"));
        titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");

        fragment_list = new ArrayList<>();
        AuctionOrderFragment fragment1 = new AuctionOrderFragment();

        Bundle bundle = new Bundle();
        // Each fragment receives its tab position under "title": 0 for the first page and 1 for
        // the second.
        bundle.putInt("title", 0);
        fragment1.setArguments(bundle);
        fragment_list.add(fragment1);
        ReleaseManagementFragment fragment2 = new ReleaseManagementFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("title", 1);
        fragment2.setArguments(bundle2);
        fragment_list.add(fragment2);


        tabLayout = ((TabLayout) findViewById(R.id.tabLayout));
        releaseManagement_nvp = ((NoScrollViewPager) findViewById(R.id.releaseManagement_nvp));

        // fragment_list and titlelist are passed in the same order, so page i carries title i.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, IssueManageActivity.this, titlelist);
        releaseManagement_nvp.setAdapter(adapter);
        // 将tabLayout与ViewPager连起来
        tabLayout.setupWithViewPager(releaseManagement_nvp);

        //tab更换自定义布局
        setTabView();
    }

    //tab更换自定义布局
    private void setTabView() {
        holder = null;
        // Must run after setupWithViewPager, which creates the tabs that getTabAt reads. There is
        // one tab per title.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.store_details_tab_layout);
            holder = new IssueManageActivity.ViewHolder(tabAt.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // The first tab gets the selected style here, the same 19dp size and title_2 colour
            // that onTabSelected applies later.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(this, R.color.title_2));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new holder reads the label from this tab's custom view each time, so the
                // styling works for whichever tab fires.
                holder = new IssueManageActivity.ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(IssueManageActivity.this, R.color.title_2));
                // Keeps the pager on the page of the chosen tab.
                releaseManagement_nvp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new IssueManageActivity.ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                // Unselected labels go back to 14dp in title_3.
                holder.tvTabName.setTextColor(ContextCompat.getColor(IssueManageActivity.this, R.color.title_3));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    /**
     * Looks up the label TextView, store_deatails_tv, inside a tab's custom view.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            tvTabName = itemView.findViewById(R.id.store_deatails_tv);
        }
    }




    // 返回
    public void auctionClick(View view) {
        // Only the back icon is handled; it closes the screen.
        if (view.getId() == R.id.rollback_iv) {
            finish();
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }

}
