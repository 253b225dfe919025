/*
 * Shows order comments as a plain list, one text row per string in the list passed in. Rows are
 * recycled through the tag-stored ViewHolder, and each bind writes the string at that position
 * into employer_tv.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 订单评论列表
 */

public class ResultAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the owner makes show up once the adapter is told to refresh.
     */
    private List<String> conmmentList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ResultAdapter.ViewHolder holder;

    public ResultAdapter(List<String> commentList, Context mContext) {
        this.conmmentList = commentList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return conmmentList.size();
    }

    @Override
    public Object getItem(int i) {
        return conmmentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.result_item_layout, null);
            holder = new ViewHolder();
            holder.employer_tv = convertView.findViewById(R.id.employer_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row shows the raw string with no formatting, so an empty string gives a blank row.
        holder.employer_tv.setText(conmmentList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView employer_tv;
    }
}
