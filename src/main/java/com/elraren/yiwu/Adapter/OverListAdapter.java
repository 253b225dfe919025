/*
 * Lists an auction's bids as a short ranking, styled by rank. The first row gets the first icon, a
 * highlight colour and a fixed status text. The second row, and every row after it, get their own
 * icon and colour. getItemCount caps the rows at length, which is three unless setLength changes
 * it.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.Bean.AuctionDetailsBean;
import com.elraren.yiwu.R;

import java.util.List;

public class OverListAdapter extends RecyclerView.Adapter<OverListAdapter.BeautyViewHolder> {
    private Context mContext;
    private List<AuctionDetailsBean.DataBean.AuctionBidListBean> list;
    /**
     * Maximum number of rows shown; getItemCount takes the smaller of this and the list size.
     */
    private int length = 3;

    public OverListAdapter(List<AuctionDetailsBean.DataBean.AuctionBidListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Takes effect the next time RecyclerView asks for the count; nothing here requests a refresh.
     */
    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.over_list_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        // Resets the status text to the layout's original before styling, since only position 0
        // overwrites it; without this, a recycled first-row holder would carry that text into a
        // later row.
        holder.status_tv.setText(holder.status_default);
        // Every branch sets all four text colours, so no colour carries over from a previous bind.
        if (position == 0) {
            holder.img_head.setImageResource(R.mipmap.icon_p_001);
            holder.name_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color8));
            holder.status_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color8));
            holder.status_tv.setText("\u9886\u5148");
            holder.time_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color8));
            holder.price_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color8));
        } else if (position == 1) {
            holder.img_head.setImageResource(R.mipmap.icon_p_002);
            holder.name_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality2));
            holder.status_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality2));
            holder.time_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality2));
            holder.price_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality2));
        } else {
            holder.img_head.setImageResource(R.mipmap.icon_p_003);
            holder.name_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality6));
            holder.status_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality6));
            holder.time_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality6));
            holder.price_tv.setTextColor(ContextCompat.getColor(mContext, R.color.YiWu_color_commonality6));
        }
        holder.name_tv.setText(list.get(position).getMember().getName());
        // Show only the part of the time after the year
        holder.time_tv.setText(list.get(position).getTime().substring(list.get(position).getTime().indexOf("\u5e74") + 1));
        holder.price_tv.setText("\uffe5" + list.get(position).getPrice());

    }

    @Override
    public int getItemCount() {
        // For 5 bids and length 3 this returns 3; for 2 bids it returns 2.
        if (length < list.size()) {
            return length;
        } else {
            return list.size();
        }
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView name_tv, status_tv, time_tv, price_tv;
        CharSequence status_default;

        public BeautyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            status_tv = view.findViewById(R.id.status_tv);
            // Read in the constructor, before any bind changes the text, so it holds the layout's
            // initial value for later resets.
            status_default = status_tv.getText();
            time_tv = view.findViewById(R.id.time_tv);
            price_tv = view.findViewById(R.id.price_tv);
            img_head = view.findViewById(R.id.img_head);
        }
    }
}
