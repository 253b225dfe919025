/*
 * Lists posts as image cells, one per string in the list, but every cell shows the same fixed
 * ssssss drawable rather than anything taken from its string. A tap on a cell opens
 * SaidDetailsActivity with no extras, so every cell leads to the same details screen.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.SaidDetailsActivity;

import java.util.List;

/**
 * 说说列表
 */

public class SayThingsAdapter extends BaseAdapter {
    private List<String> imageViews;
    private Context mContext;
    private LayoutInflater mInflater;
    private SayThingsAdapter.ViewHolder holder;

    public SayThingsAdapter(List<String> imageViews, Context mContext) {
        this.imageViews = imageViews;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The cell count follows the list size, even though getView does not read the string
        // values.
        return imageViews.size();
    }

    @Override
    public Object getItem(int i) {
        return imageViews.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.say_things_item_layout, null);
            holder = new ViewHolder();

            holder.goods_iv = convertView.findViewById(R.id.goods_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set as the background on every bind, so a recycled cell always shows the same drawable.
        holder.goods_iv.setBackgroundResource(R.drawable.ssssss);

        // Each bind attaches a fresh listener that ignores the position, so all cells behave
        // alike.
        holder.goods_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SaidDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView goods_iv;
        TextView describe_tv;
    }
}
