/*
 * Feeds a list of categories in which each row shows one CategoryModel.ListBean's name. The row
 * whose position equals location gets coloured backgrounds, and every other row is white. Callers
 * move the highlight with setLocation, and getView repaints each row from that value whenever the
 * row is bound.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * Description：发现----左边GridView适配器
 */

public class ClassifyAdapter extends BaseAdapter {
    /**
     * Must be non-null: getCount, getItem and getView all read from it directly, and an empty list
     * gives zero rows.
     */
    private List<CategoryModel.ListBean> userNames;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all getView calls and overwritten on each one, so it only points at the row
     * currently being bound.
     */
    private ViewHolder holder;
    /**
     * Index of the highlighted row; starting at 0 highlights the first category before any
     * setLocation call.
     */
    private int location = 0;

    public ClassifyAdapter(List<CategoryModel.ListBean> userNames, Context mContext){
        this.userNames = userNames;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the index; rows show the new highlight once the list rebinds them, for example
     * after notifyDataSetChanged.
     */
    public void setLocation(int location){
        this.location = location;
    }

    @Override
    public int getCount() {
        return userNames.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and looks up ids only when no recycled view is offered; otherwise the
        // ViewHolder stored in the view's tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classify_item, null);

            holder = new ViewHolder();
            holder.classifyName_tv = convertView.findViewById(R.id.classifyName_tv);
            holder.classifyName_rl = convertView.findViewById(R.id.classifyName_rl);
            holder.classify_v = convertView.findViewById(R.id.classify_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.classifyName_tv.setText(userNames.get(position).getName());
        // Both branches set both backgrounds because a recycled row may still carry the colours of
        // the position it showed before. With location 2, rows 0, 1 and 3 are reset to white, and
        // row 2 gets YiWu_color4 and pitch_on.
        if (location == position){
            holder.classifyName_rl.setBackgroundResource(R.color.YiWu_color4);
            holder.classify_v.setBackgroundResource(R.color.pitch_on);
        }else {
            holder.classifyName_rl.setBackgroundResource(R.color.white);
            holder.classify_v.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView classifyName_tv;//对应类（左边GridView）
        RelativeLayout classifyName_rl;//背景容器
        View classify_v;//色块
    }

}
