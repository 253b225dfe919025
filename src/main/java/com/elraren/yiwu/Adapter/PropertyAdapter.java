/*
 * Shows the user's asset entries as icon-and-name cells and, for grade 1 users, turns taps into
 * navigation. Each label's colour depends on the grade and on whether the name is VIP. The tap
 * target is chosen by row position, not by the bean, so the list must be ordered wallet, points,
 * red packet, VIP for the links to match.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.MyIntegralActivity;
import com.elraren.yiwu.activity.RedPacketIntegralActivity;
import com.elraren.yiwu.activity.VipActivity;
import com.elraren.yiwu.activity.WalletActivity;

import java.util.List;

/**
 * 我的资产
 */

public class PropertyAdapter extends BaseAdapter {
    private List<CliassifyBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    /**
     * Membership grade from the caller; only the value 1 enables the find_w label colour and the
     * tap navigation.
     */
    private int grade;

    public PropertyAdapter(List<CliassifyBean> list, Context mContext, int grade) {
        this.list = list;
        this.mContext = mContext;
        this.grade = grade;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
            convertView = mInflater.inflate(R.layout.my_property_layout, null);
            holder = new ViewHolder();
            holder.my_gv_item_iv = convertView.findViewById(R.id.my_gv_item_iv);
            holder.my_gv_item_tv = convertView.findViewById(R.id.my_gv_item_tv);

            holder.auction_items_order_ll = convertView.findViewById(R.id.auction_items_order_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.my_gv_item_iv.setBackgroundResource(list.get(position).getImageId());
        holder.my_gv_item_tv.setText(list.get(position).getName());
        // For grade 1 every label except VIP gets the find_w colour; other grades leave the label
        // colour as the layout or a recycled row had it.
        if (grade == 1) {
            if (!list.get(position).getName().equals("VIP")) {
                holder.my_gv_item_tv.setTextColor(mContext.getResources().getColor(R.color.find_w));
            }
        }
        // The entry named exactly VIP is coloured red1 in every grade.
        if (list.get(position).getName().equals("VIP")) {
            holder.my_gv_item_tv.setTextColor(mContext.getResources().getColor(R.color.red1));
        }

        // The listener sits on the whole cell layout, so a tap on the icon or the label both
        // count.
        holder.auction_items_order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless grade is 1. Positions 0 to 3 open the wallet, points, red
                // packet and VIP screens, and any later position falls through the switch and does
                // nothing.
                if (grade == 1) {
                    switch (position) {
                        case 0://钱包
                            Intent intent = new Intent(mContext, WalletActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 1://积分
                            Intent intent1 = new Intent(mContext, MyIntegralActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case 2://拆红包
                            Intent intent2 = new Intent(mContext, RedPacketIntegralActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case 3://VIP
                            Intent intent3 = new Intent(mContext, VipActivity.class);
                            mContext.startActivity(intent3);
                            break;
                    }
                }

            }
        });

        return convertView;

    }

    static class ViewHolder {
        ImageView my_gv_item_iv;
        TextView my_gv_item_tv;
        LinearLayout auction_items_order_ll;
    }
}
