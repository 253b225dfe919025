/*
 * Shows picked LocalMedia items one image per cell, each loaded with Glide from the item's
 * compressed path. Taps on a cell's delete icon are reported through MyOnItemClickListener with
 * the position of that cell. That lets the caller remove the entry from the same list it passed in
 * and refresh the adapter. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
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
 * 从相册选出的图片，一张一格；点删除图标回调所在位置
 */
public class PickDeviceAdapter extends BaseAdapter {
    /**
     * The caller's own list reference; removing from it and then notifying the adapter is what
     * makes a deleted image disappear.
     */
    private List<LocalMedia> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    /**
     * Set through setOnItemClickListener; it has to be set before any delete icon is tapped,
     * because the click handler calls it directly.
     */
    private MyOnItemClickListener myOnItemClickListener;

    public PickDeviceAdapter(List<LocalMedia> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        myOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pick_device, parent, false);
            holder = new ViewHolder();
            holder.img_iv = convertView.findViewById(R.id.img_iv);
            holder.del_tv = convertView.findViewById(R.id.del_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide takes a path string here, so the image comes from the compressed file rather than
        // the original pick.
        Glide.with(mContext).load(list.get(position).getCompressPath()).into(holder.img_iv);
        // A new listener replaces the old one on every bind, so a recycled cell reports its
        // current position, not the one it first showed.
        holder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at the last bind. After removing an item, the
                // caller has to notify the adapter so the remaining cells are rebound with their
                // new positions.
                myOnItemClickListener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView img_iv;
        ImageView del_tv;
    }
}
