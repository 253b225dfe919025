/*
 * Backs a grid of up to nine picked LocalMedia images, followed by one add tile while fewer than
 * nine are picked. Each filled cell loads the item's compressed file and shows a delete icon. A
 * tap on that icon is passed, with the cell position, to the listener set through
 * setRemoveClickListener, and the caller does the removal and refresh. That listener must be set
 * before a delete icon can be tapped.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * 图片集合类
 */
public class CoupleBackAdapter extends BaseAdapter {

    private List<LocalMedia> userNames;
    private Context mContext;

    private LayoutInflater mInflater;
    private ViewHolder holder;

    /**
     * Receives delete taps; the adapter itself never changes userNames.
     */
    private MyOnItemClickListener myRemoveClickListener;
    public void setRemoveClickListener(MyOnItemClickListener removeClickListener) {
        this.myRemoveClickListener = removeClickListener;
    }

    public CoupleBackAdapter(List<LocalMedia> userNames, Context mContext) {
        this.userNames = userNames;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra cell holds the add tile, so 3 images give 4 cells; at 9 there is no add tile
        // and the count stays 9.
        return userNames.size()==9 ? 9 : userNames.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return userNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_images_item, null);
            holder = new ViewHolder();
            holder.img_iv = convertView.findViewById(R.id.img_iv);
            holder.del_tv = convertView.findViewById(R.id.del_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // At exactly nine items every cell is an image, so no position is treated as the add tile.
        if (userNames.size()==9){
            if (userNames.get(position).isCompressed()){
                Log.e("发布选择图片",userNames.get(position).getCompressPath());
                Glide.with(mContext).load(userNames.get(position).getCompressPath()).into(holder.img_iv);
                holder.del_tv.setVisibility(View.VISIBLE);
            }
        }else {
            // Only position equal to size passes this test, e.g. position 3 with 3 items, which is
            // the trailing add tile; its delete icon is hidden.
            if(position + 1 > userNames.size()){
                Glide.with(mContext).load(R.mipmap.icon_020).into(holder.img_iv);
                holder.del_tv.setVisibility(View.GONE);
            }else {
                // Only items marked compressed are loaded, and always from getCompressPath.
                if (userNames.get(position).isCompressed()){
                    Log.e("发布选择图片",userNames.get(position).getCompressPath());
                    Glide.with(mContext).load(userNames.get(position).getCompressPath()).into(holder.img_iv);
                    holder.del_tv.setVisibility(View.VISIBLE);
                }
            }
        }


        // The listener is set on every bind, including the add tile, where the icon is GONE and
        // cannot be tapped.
        holder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRemoveClickListener.onItemClick(position,v);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView del_tv;
        ImageView img_iv;
    }
}
