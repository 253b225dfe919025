/*
 * Fills a grid menu from a list of CliassifyBean entries, each showing an image resource and a
 * name, and sends taps to a screen chosen by grade and the tapped position. grade 1 leads to
 * wallet, integral, red-packet and VIP screens, grade 2 to the shopping trolley and orders, and
 * grade 3 to goods, orders and goods management. Routing uses the position alone, so the list
 * order must match the switch cases. Positions or grades without a case do nothing on tap.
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
import com.elraren.yiwu.activity.CommodityManagementActivity;
import com.elraren.yiwu.activity.MyCommodityActivity;
import com.elraren.yiwu.activity.MyIntegralActivity;
import com.elraren.yiwu.activity.OrdersGoodsActivity;
import com.elraren.yiwu.activity.RedPacketIntegralActivity;
import com.elraren.yiwu.activity.ShoppingTrolleyActivity;
import com.elraren.yiwu.activity.VipActivity;
import com.elraren.yiwu.activity.WalletActivity;

import java.util.List;

public class MyGvAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CliassifyBean> list;
    /**
     * Scratch reference, reassigned on every getView call; it carries no state from one call to
     * the next.
     */
    private ViewHolder holder;
    /**
     * Selects both the text colouring and which switch block handles taps; only 1, 2 and 3 have
     * routes.
     */
    private int grade;

    public MyGvAdapter(List<CliassifyBean> list, Context context, int grade) {
        this.list = list;
        this.mContext = context;
        this.grade = grade;
        this.mInflater = LayoutInflater.from(context);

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
        // The position serves as the id, so ids follow list order and aren't kept across changes
        // to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its holder is stored as the
        // view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on my_gv_layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.my_gv_layout, null);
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
        // With grade 1, every item except "VIP" gets find_w, and an item named "VIP" gets red1 in
        // any grade. Other items keep whatever colour the view already had, including one set
        // earlier on a recycled view.
        if (grade == 1 && !list.get(position).getName().equals("VIP")) {
            holder.my_gv_item_tv.setTextColor(mContext.getResources().getColor(R.color.find_w));
        }
        if (list.get(position).getName().equals("VIP")) {
            holder.my_gv_item_tv.setTextColor(mContext.getResources().getColor(R.color.red1));
        }
        // A new listener is set on every call, capturing this call's position.
        holder.auction_items_order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // grade 1: positions 0 to 3 open WalletActivity, MyIntegralActivity,
                // RedPacketIntegralActivity and VipActivity, in that order.
                if (grade == 1) {
                    switch (position) {
                        case 0:
                            Intent intent0 = new Intent(mContext, WalletActivity.class);
                            mContext.startActivity(intent0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(mContext, MyIntegralActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(mContext, RedPacketIntegralActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(mContext, VipActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        default:
                            break;
                    }
                } else if (grade == 2) {
                    switch (position) {
                        case 0:
                            Intent intent0 = new Intent(mContext, ShoppingTrolleyActivity.class);
                            mContext.startActivity(intent0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(mContext, OrdersGoodsActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(mContext, OrdersGoodsActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(mContext, OrdersGoodsActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        default:
                            break;
                    }
                } else if (grade == 3) {
                    switch (position) {
                        case 0:
                            Intent intent0 = new Intent(mContext, MyCommodityActivity.class);
                            mContext.startActivity(intent0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(mContext, MyCommodityActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(mContext, OrdersGoodsActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(mContext, OrdersGoodsActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(mContext, CommodityManagementActivity.class);
                            mContext.startActivity(intent4);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three views, looked up once for each inflated row.
     */
    static class ViewHolder {
        ImageView my_gv_item_iv;
        TextView my_gv_item_tv;
        LinearLayout auction_items_order_ll;

    }
}
