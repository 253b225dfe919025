/*
 * Shows the user's auction bids in a RecyclerView list whose look depends on each entry's bid
 * status. Binding picks the status icon and decides whether the price and the action area show.
 * For status 2 it also wires a pay button that repackages the auction as a CommodityBean and opens
 * OrdersActivity. Every row additionally opens the auction's detail screen when tapped. The
 * constructor inflates receive_layout into a dialog and opens the "YiWu" preferences before any
 * row is bound.
 */
package com.elraren.yiwu.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.BuyersItemsBean;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.FreshAutionDetailsActivity;
import com.elraren.yiwu.activity.OrdersActivity;

import java.util.List;

public class AuctionOrderAdapter extends RecyclerView.Adapter<AuctionOrderAdapter.BeautyViewHolder> {

    private List<BuyersItemsBean.ListBean> data;
    private Context mContext;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private String page;

    private View view;
    private TextView cancel_tv;
    private TextView affirm_tv;
    private SharedPreferences preferences;
    private Dialog dialog;

    private int currentPosition;

    /**
     * The dialog is built once per adapter from receive_layout, styled with
     * ActionSheetDialogStyle, and set to close on a touch outside it.
     */
    public AuctionOrderAdapter(List<BuyersItemsBean.ListBean> data, Context context) {
        this.data = data;
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.receive_layout, null);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.auction_order_item_layout, parent, false);
        return new BeautyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {
        currentPosition = position;

        // Status 0 means bidding is still open: it hides the action area and the price and shows
        // the auction icon.
        if (data.get(position).getAuction_bid_status() == 0) {
            holder.indent_rl.setVisibility(View.GONE);
            holder.price_tv.setVisibility(View.GONE);
            holder.type_orde.setImageResource(R.drawable.auction_icon);
        } else if (data.get(position).getAuction_bid_status() == 1) {
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("已结束");
            holder.indent_tv.setOnClickListener(null);
            holder.price_tv.setVisibility(View.VISIBLE);
            holder.type_orde.setImageResource(R.drawable.failed_icon);
            holder.price_tv.setText(data.get(position).getAuction().getAuction_bid_data().getPrice());
        } else if (data.get(position).getAuction_bid_status() == 3) {
            holder.price_tv.setVisibility(View.VISIBLE);
            holder.indent_rl.setVisibility(View.GONE);
            holder.type_orde.setImageResource(R.drawable.succeed_icon);
            holder.price_tv.setText(data.get(position).getAuction().getAuction_bid_data().getPrice());
        } else if (data.get(position).getAuction_bid_status() == 2) {
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("去支付");
            holder.price_tv.setVisibility(View.VISIBLE);
            holder.indent_tv.setBackgroundResource(R.drawable.payment_et);
            holder.type_orde.setImageResource(R.drawable.succeed_icon);
            holder.price_tv.setText(data.get(position).getAuction().getAuction_bid_data().getPrice());

            //---------------------------付款--------------------------

            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the order bean from the auction. The bid data's price becomes the
                    // sale price, the auction id becomes the bean id, and the bid data's id is
                    // stored as the member id.
                    CommodityBean.DataBean bean = new CommodityBean.DataBean();
                    bean.setSale_price(data.get(position).getAuction().getAuction_bid_data().getPrice());
                    Log.e("name", data.get(position).getAuction().getId() + "");
                    bean.setId(data.get(position).getAuction().getId());
                    Log.e("name", data.get(position).getAuction().getName() + "");
                    bean.setName(data.get(position).getAuction().getName());
                    bean.setCover_picture(data.get(position).getAuction().getCover_picture());
                    CommodityBean.DataBean.MemberBean memberBean = new CommodityBean.DataBean.MemberBean();
                    memberBean.setId(data.get(position).getAuction().getAuction_bid_data().getId());
                    bean.setMember(memberBean);
                    Intent intent = new Intent(mContext, OrdersActivity.class);
                    // OrdersActivity receives the key 拍品 and the bean as the "commodity" extra.
                    // For putExtra to accept the bean, CommodityBean.DataBean has to be
                    // Serializable or Parcelable.
                    intent.putExtra("key", "拍品");
                    intent.putExtra("commodity", bean);
                    mContext.startActivity(intent);

                }
            });
        }
        // Shows the user's own bid; a price of 200 appears as 出价：￥200.
        holder.order_tv.setText("出价：￥" + data.get(position).getPrice());

        RequestOptions options = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
        // The image file name comes from getAuction_bid() and is joined to the base URL and
        // /Public/img/. The default head shows while loading and on error.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getAuction().getAuction_bid()).apply(options)
                .into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getAuction().getName());
        // This line runs after the status branches, so on every bind price_tv ends up showing 最高出价
        // with the auction's increase price.
        holder.price_tv.setText("最高出价：￥" + data.get(position).getAuction().getIncrease_the_price());

        holder.orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, FreshAutionDetailsActivity.class);
                // The detail screen gets the id of the auction, not of this bid entry.
                intent.putExtra("id", data.get(position).getAuction().getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        private TextView indent_tv;
        private ImageView head_tv;
        private ImageView type_orde;
        private TextView describe_tv;
        private LinearLayout orders_ll;
        private RelativeLayout indent_rl;
        private TextView price_tv;
        private TextView order_tv;

        public BeautyViewHolder(View v) {
            super(v);
            indent_tv = v.findViewById(R.id.indent_tv);
            head_tv = v.findViewById(R.id.head_tv);
            type_orde = v.findViewById(R.id.type_orde);
            describe_tv = v.findViewById(R.id.describe_tv);
            orders_ll = v.findViewById(R.id.orders_ll);
            indent_rl = v.findViewById(R.id.indent_rl);
            price_tv = v.findViewById(R.id.price_tv);
            order_tv = v.findViewById(R.id.order_tv);
        }


    }
}
