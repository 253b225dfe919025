/*
 * Backs an image grid with one cell per string in the list. The list only sets how many cells
 * there are. Every cell, new or recycled, gets the same fixed drawable as its background, and
 * getView never reads the strings themselves.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elraren.yiwu.Custom.RoundImageView;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * 九宫格图片适配器
 */

public class InvitionGrivAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls, so it only refers to the holder of the cell being bound.
     */
    private ViewHolder holder;
    private List<String> imageViews;

    public InvitionGrivAdapter(List<String> imageViews, Context mContext) {
        this.imageViews = imageViews;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object getItem(int position) {
        return imageViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_layout, null);
            holder = new InvitionGrivAdapter.ViewHolder();
            holder.breviary_riv = convertView.findViewById(R.id.breviary_riv);
            convertView.setTag(holder);
        } else {
            holder = (InvitionGrivAdapter.ViewHolder) convertView.getTag();
        }

        // Set on every bind, including recycled cells, so each cell shows the same drawable.
        holder.breviary_riv.setBackgroundResource(R.mipmap.found_img_03);
        return convertView;
    }

    static class ViewHolder {
        RoundImageView breviary_riv;
    }
}
