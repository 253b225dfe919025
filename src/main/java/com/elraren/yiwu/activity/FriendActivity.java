/*
 * Builds the contacts screen from two instances of one fragment class that differ only in their
 * "title" argument. It also owns the shared helper that replaces each tab's label with a custom
 * text view whose size and color follow selection. The order screen calls the same helper, so a
 * change to it affects both screens. The helper must run after the tabs exist, and its listener
 * both restyles tabs and moves the pager.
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
import com.elraren.yiwu.Fragment.AttentionFriendFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：关注、粉丝
 */
public class FriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        init();
    }

    private void init() {
        List<String> titlelist = new ArrayList<>();
        titlelist.add("关注");
        titlelist.add("粉丝");

        List<Fragment> fragment_list = new ArrayList<>();
        AttentionFriendFragment attentionFriendFragment = new AttentionFriendFragment();
        Bundle bundle = new Bundle();
        // Argument 0 goes to the first page and 1 to the second, in the same order as the titles
        // above.
        bundle.putInt("title", 0);
        attentionFriendFragment.setArguments(bundle);
        fragment_list.add(attentionFriendFragment);
        AttentionFriendFragment fansFriendFragment = new AttentionFriendFragment();
        Bundle fansBundle = new Bundle();
        fansBundle.putInt("title", 1);
        fansFriendFragment.setArguments(fansBundle);
        fragment_list.add(fansFriendFragment);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager friend_vp = findViewById(R.id.friend_vp);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        friend_vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(friend_vp);
        setTabView(tabLayout, titlelist, friend_vp);
    }

    /** Custom tab titles, the selected one larger; FreshOrderActivity's too. */
    static void setTabView(TabLayout tabLayout, List<String> titlelist, final ViewPager viewPager) {
        for (int i = 0; i < titlelist.size(); i++) {
            // getTabAt returns null for an index with no tab, so titlelist must not be longer than
            // the tab strip built from the adapter.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            TextView tvTabName = (TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv);
            tvTabName.setText(titlelist.get(i));
            // Only tab 0 starts styled as selected, matching the pager's starting page.
            setTabStyle(tvTabName, i == 0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyle((TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv), true);
                // Moving the pager keeps page and tab in step when the selection came from a tab
                // click.
                viewPager.setCurrentItem(tab.getPosition());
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

    private static void setTabStyle(TextView tvTabName, boolean selected) {
        tvTabName.setSelected(selected);
        // Selected tabs use 19 dip in title_2 and unselected ones 14 dip in title_3; the unit is
        // given as dip explicitly.
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 19 : 14);
        tvTabName.setTextColor(ContextCompat.getColor(tvTabName.getContext(), selected ? R.color.title_2 : R.color.title_3));
    }

    public void friendClick(View view) {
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
