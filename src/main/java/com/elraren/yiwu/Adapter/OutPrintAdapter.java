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
 * 已下架商品列表
 */
public class OutPrintAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    private ViewHolder holder;

    public OutPrintAdapter(List<String> list, Context mContext) {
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
            convertView = mInflater.inflate(R.layout.item_out_print, parent, false);
            holder = new ViewHolder();
            holder.image_item = convertView.findViewById(R.id.image_item);
            holder.describe_tv = convertView.findViewById(R.id.describe_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image_item.setImageResource(R.mipmap.market_img1_03);
        holder.describe_tv.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView image_item;
        TextView describe_tv;
    }
}
