/*
 * Pages the panel through a fixed list of prebuilt GridViews. instantiateItem adds the view at
 * that position to the pager and returns it as the page's key, isViewFromObject compares by
 * identity, and destroyItem removes the view again. The views are reused and never rebuilt, so a
 * GridView must have no parent when the pager adds it again, which the removal in destroyItem
 * ensures.
 */
package com.elraren.yiwu.Face;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the emoji panel, one GridView each.
 */
public class EmotionPagerAdapter extends PagerAdapter {
    private final List<GridView> gvs;

    public EmotionPagerAdapter(List<GridView> gvs) {
        this.gvs = gvs;
    }

    @Override
    public int getCount() {
        return gvs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView gv = gvs.get(position);
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
