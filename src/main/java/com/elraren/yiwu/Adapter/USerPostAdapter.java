package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 用户帖子列表：每行左侧显示发帖日期
 */
public class USerPostAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    private ViewHolder holder;

    public USerPostAdapter(List<String> list, Context mContext) {
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_post, parent, false);
            holder = new ViewHolder();
            holder.time_tv = convertView.findViewById(R.id.time_tv);
            holder.image_item = convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time_tv.setText(list.get(position));
        holder.image_item.setImageResource(R.mipmap.img_bg_004);
        return convertView;
    }

    static class ViewHolder {
        TextView time_tv;
        ImageView image_item;
    }
}
