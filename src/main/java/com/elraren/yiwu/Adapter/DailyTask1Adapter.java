/*
 * Backs a list of strings in which the entries also found in groupkey act as group headers that
 * cannot be selected. Both header and ordinary rows inflate daily_task1_layout, and a holder is
 * kept in each view's tag for reuse. Only header rows look up title_tv; ordinary rows leave it
 * null.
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
 * 每日任务适配器
 */
public class DailyTask1Adapter extends BaseAdapter {

    private List<String> list;
    /**
     * Entries treated as headers, matched against list items with equals through List.contains.
     */
    private List<String> groupkey;

    private LayoutInflater mInflater;
    private ViewHolder holder;

    private Context mContext;

    public DailyTask1Adapter(List<String> list,List<String> groupkey, Context mContext) {
        this.list=list;
        this.groupkey=groupkey;
        this.mContext = mContext;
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
    public boolean isEnabled(int position) {
        // With groupkey ["A"] and list ["A", "x"], position 0 is disabled and position 1 falls
        // back to BaseAdapter, which returns true.
        if(groupkey.contains(getItem(position))){
            return false;}
        return super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A header row's holder gets title_tv; the other branch leaves it null.
            if (groupkey.contains(getItem(position))) {
                convertView = mInflater.inflate(R.layout.daily_task1_layout, null);
                holder = new ViewHolder();
                holder.title_tv = convertView.findViewById(R.id.title_tv);
            }else {
                if(!groupkey.contains(getItem(position))){
                    convertView = mInflater.inflate(R.layout.daily_task1_layout, null);
                    holder = new ViewHolder();
                }else {
                    convertView = mInflater.inflate(R.layout.daily_task1_layout, null);
                    holder = new ViewHolder();
                    holder.title_tv = convertView.findViewById(R.id.title_tv);
                }
            }

            // The holder is stored so the else branch below can reuse it without new lookups.
            convertView.setTag(holder);
        }
        else {
            // The recycled view's holder is reused as is, whatever kind of row it was made for.
            holder = (ViewHolder) convertView.getTag();
        }





        return convertView;
    }

    static class ViewHolder {

        TextView title_tv;
    }
}
