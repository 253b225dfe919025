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
 * 系统公告列表：每行一条公告
 */
public class SystemAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    private ViewHolder holder;

    public SystemAdapter(List<String> list, Context mContext) {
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
            convertView = mInflater.inflate(R.layout.item_system, parent, false);
            holder = new ViewHolder();
            holder.head_tv = convertView.findViewById(R.id.head_tv);
            holder.content_tv = convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.head_tv.setImageResource(R.mipmap.system_messages);
        holder.content_tv.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView head_tv;
        TextView content_tv;
    }
}
