/*
 * Feeds a ViewPager the fragments and titles from two lists supplied by the caller, matched by
 * index. The page count comes from the fragment list alone, so the title list needs at least as
 * many entries. getTabView inflates a new, unfilled store_details_tab_layout on every call.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.elraren.yiwu.R;

import java.util.List;

public class AndKilnTitleAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragment_List;
    private Context context;
    private List<String> pagerTitle;

    public AndKilnTitleAdapter(FragmentManager fm, List<Fragment> fragment_List, Context context,List<String> pagerTitle) {
        super(fm);
        this.fragment_List = fragment_List;
        this.context = context;
        this.pagerTitle=pagerTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment_List.get(position);
    }

    @Override
    public int getCount() {
        return fragment_List.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerTitle.get(position);
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.store_details_tab_layout, null);
        return v;
    }
}
