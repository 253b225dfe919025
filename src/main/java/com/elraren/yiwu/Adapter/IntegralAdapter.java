/*
 * Fills a RecyclerView with goods offered for points exchange, one CommodityBean.DataBean per
 * card. Each bind shows the name, a points price derived from the sale price, and a cover image
 * that Glide loads from the server image path. Tapping the card opens CommoditlyDetailsActivity
 * for that item.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;

import java.util.List;

/**
 * 积分兑换
 */

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.BeautyViewHolder> {
    private List<CommodityBean.DataBean> data;
    private Context mContext;

    public IntegralAdapter(List<CommodityBean.DataBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public IntegralAdapter.BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auction_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IntegralAdapter.BeautyViewHolder holder, final int position) {
        final CommodityBean.DataBean dataBean = data.get(position);
        holder.describe_item.setText(dataBean.getName());
        // Multiplies the sale price by ten to get the points figure. The price must parse as a
        // plain integer, so "12" is shown as 120.
        holder.price_tv.setText((Integer.parseInt(dataBean.getSale_price()) * 10) + "");
        // The cover URL is the server base in Const.major, followed by /Public/img/ and the stored
        // file name.
        Glide.with(mContext).load(Const.major + "/Public/img/" + dataBean.getCover_picture()).into(holder.beautyImage);
        holder.auction_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the id, the whole bean and a fixed "type" string to the details screen.
                Intent intent = new Intent(mContext, CommoditlyDetailsActivity.class);
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("commodity", dataBean);
                intent.putExtra("type", "积分");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the card's image, name, price and clickable container views, which are looked up once
     * when the card is created.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        TextView describe_item, price_tv;
        RelativeLayout auction_rl;

        public BeautyViewHolder(View view) {
            super(view);
            beautyImage = view.findViewById(R.id.image_item);
            auction_rl = view.findViewById(R.id.auction_rl);
            describe_item = view.findViewById(R.id.describe_item);
            price_tv = view.findViewById(R.id.price_tv);
        }
    }
}
