/*
 * Lists VIP privileges as cells of an icon and a name, one per CliassifyBean in the list it was
 * given. getView reuses inflated rows through the tag-stored ViewHolder, then sets the icon as the
 * image view's background from getImageId and the label from getName; rows take no clicks here.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * 会员特权
 */

public class PrivilegeAdapter extends BaseAdapter {
    private List<CliassifyBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder holder;

    public PrivilegeAdapter(List<CliassifyBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One cell per list entry, so an empty list shows nothing.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vip_privilege_layout, null);
            holder = new ViewHolder();
            holder.my_gv_item_iv = convertView.findViewById(R.id.my_gv_item_iv);
            holder.my_gv_item_tv = convertView.findViewById(R.id.my_gv_item_tv);

            holder.auction_items_order_ll = convertView.findViewById(R.id.auction_items_order_ll);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in its tag, so the view lookups are
            // not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is applied as a background resource, so getImageId must return a drawable
        // resource id.
        holder.my_gv_item_iv.setBackgroundResource(list.get(position).getImageId());
        holder.my_gv_item_tv.setText(list.get(position).getName());

        return convertView;

    }

    static class ViewHolder {
        ImageView my_gv_item_iv;
        TextView my_gv_item_tv;
        LinearLayout auction_items_order_ll;
    }
}
