/*
 * Pages a list of fragments in a ViewPager, with titles taken from tab_titles by index, and builds
 * custom tab views from store_tab_layout. It overrides destroyItem with an empty body, which skips
 * FragmentPagerAdapter's detach step, so fragments stay attached after they scroll out of range.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

public class StoreTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragment_List;
    private Context context;
    private List<String> pagerTitle;

    public StoreTabAdapter(FragmentManager fm, List<Fragment> data, Context context,
                                  List<String> tab_titles) {
        super(fm);
        this.fragment_List = data;
        this.context = context;
        this.pagerTitle = tab_titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment_List.get(position);
    }

    @Override
    public int getCount() {
        return fragment_List.size();
    }

    //获得标题
    @Override
    public CharSequence getPageTitle(int position) {
        return pagerTitle.get(position);
    }

    /**
     * Inflates a fresh store_tab_layout view on each call and sets its text from pagerTitle
     * directly. It gives the same text as getPageTitle(position).
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_tab_layout, null);
        TextView tabTv = view.findViewById(R.id.store_tb_tv);
        tabTv.setText(pagerTitle.get(position));

        return view;
    }
    
    //不销毁页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
