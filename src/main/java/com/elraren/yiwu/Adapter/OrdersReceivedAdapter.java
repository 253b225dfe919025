/*
 * Shows received orders in a RecyclerView, one row per order bean. Each bind maps the order's
 * status code to a status label. Only for status "0" it shows a pay button, which packs the order
 * into a CommodityBean.DataBean and opens OrdersActivity. Every row also loads the auction's cover
 * image, name and price. Tapping the row opens FreshAutionDetailsActivity for that auction id.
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
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.OrdersReceivedBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.FreshAutionDetailsActivity;
import com.elraren.yiwu.activity.OrdersActivity;

import java.util.List;

/**
 * Rows are bound straight from the list passed to the constructor; getItemCount and every bind
 * read that same list.
 */
public class OrdersReceivedAdapter extends RecyclerView.Adapter<OrdersReceivedAdapter.BeautyViewHolder>{
    private Context mContext;
    private List<OrdersReceivedBean.ListBean> data;
    private View view;
    private Dialog dialog;
    private SharedPreferences preferences;

    public OrdersReceivedAdapter(List<OrdersReceivedBean.ListBean>  data, Context mContext){
        this.data=data;
        this.mContext=mContext;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but does not attach the view (false), because
        // RecyclerView adds the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_manage_item_layout,parent,false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BeautyViewHolder holder, final int position) {
        // Status codes are compared as strings. Only "0" keeps indent_rl visible; every other
        // listed code hides it and sets just the label. A code outside this chain changes neither
        // the label nor indent_rl, so a reused holder keeps whatever its last bound row set.
        if (data.get(position).getStatus().equals("0")){
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("\u53bb\u652f\u4ed8");
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u672a\u652f\u4ed8");
            holder.indent_tv.setBackgroundResource(R.drawable.payment_et);
            // The listener closes over position, so it reads the row index it was bound with, not
            // the holder's current adapter position.
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommodityBean.DataBean dataBean=new CommodityBean.DataBean();
                    // The order's paid amount (pay_the_price) goes into sale_price, and the
                    // merchant id becomes the member id, so OrdersActivity receives the order in
                    // the same shape as a commodity.
                    dataBean.setSale_price(data.get(position).getPay_the_price());
                    Log.e("name",""+data.get(position).getAuction().getId());
                    dataBean.setId(data.get(position).getAuction().getId());
                    Log.e("name",""+data.get(position).getAuction().getName());
                    dataBean.setName(data.get(position).getAuction().getName());
                    dataBean.setCover_picture(data.get(position).getAuction().getCover_picture());
                    CommodityBean.DataBean.MemberBean memberBean=new  CommodityBean.DataBean.MemberBean();
                    memberBean.setId(data.get(position).getMerchant_id());
                    dataBean.setMember(memberBean);
                    // Passing dataBean as the "commodity" extra requires CommodityBean.DataBean to
                    // be a type an Intent can carry, Serializable or Parcelable.
                    Intent intent=new Intent(mContext, OrdersActivity.class);
                    intent.putExtra("key","\u62cd\u54c1");
                    intent.putExtra("commodity",dataBean);
                    mContext.startActivity(intent);
                }
            });
        }else if (data.get(position).getStatus().equals("1")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u672a\u53d1\u8d27");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("2")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u672a\u6536\u8d27");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("3")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u5df2\u5b8c\u6210");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("4")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u7533\u8bf7\u9000\u6b3e\u4e2d");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("5")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u9000\u6b3e\u901a\u8fc7");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("99")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u53d6\u6d88");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("100")){
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("\u5df2\u9000\u6b3e");
            holder.indent_rl.setVisibility(View.GONE);
        }


        // The placeholder and the error image are the same loader icon, so a failed load looks the
        // same as one still in progress.
        RequestOptions options = new RequestOptions().error(R.drawable.loader_icon).placeholder(R.drawable.loader_icon);
        // The image URL is Const.major plus "/Public/img/" plus the cover file name; a cover of
        // "a.jpg" gives Const.major + "/Public/img/a.jpg".
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getAuction().getCover_picture()).apply(options).into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getAuction().getName());
        holder.price_tv.setText(data.get(position).getSale_price());
        // The summary line appends sale_price to a fixed escaped prefix; nothing in that prefix is
        // computed.
        holder.order_tv.setText("\u51711\u4ef6\u5546\u54c1   \u5408\u8ba1\uff1a\uffe5"+data.get(position).getSale_price());
        holder.orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, FreshAutionDetailsActivity.class);
                // Only the auction id is passed, under the "id" extra.
                intent.putExtra("id",data.get(position).getAuction().getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row's views once at creation, so binds don't call findViewById again.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder{
        ImageView head_tv;
        TextView describe_tv,type_tv,price_tv,indent_tv,order_tv;
        LinearLayout orders_ll;
        RelativeLayout indent_rl;

        public BeautyViewHolder(View view){
            super(view);
            type_tv= view.findViewById(R.id.type_tv);
            indent_tv= view.findViewById(R.id.indent_tv);
            head_tv= view.findViewById(R.id.head_tv);
            describe_tv= view.findViewById(R.id.describe_tv);
            orders_ll= view.findViewById(R.id.orders_ll);
            indent_rl= view.findViewById(R.id.indent_rl);
            price_tv= view.findViewById(R.id.price_tv);
            order_tv= view.findViewById(R.id.order_tv);
        }
    }
}
