/*
 * Supplies a FragmentPagerAdapter with pages from a fragment list and tab titles from a second
 * string list, matched by index. The title list decides how many pages exist, so the two lists
 * must line up position for position.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragment_List;
    private Context context;
    private List<String> pagerTitle;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragment_List, Context context, List<String> pagerTitle) {
        super(fm);
        this.fragment_List=fragment_List;
        this.context=context;
        this.pagerTitle=pagerTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment_List.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so fragment_List needs at least as many entries, or
        // getItem throws for the extra positions.
        return pagerTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerTitle.get(position);
    }

    // Fragments are kept alive; nothing is destroyed here.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    public View getTabView(int i) {
        // Inflates a fresh tab layout on each call with no parent view; the index argument is not
        // used.
        View view = LayoutInflater.from(context).inflate(R.layout.store_details_tab_layout, null);
        return view;
    }
}
