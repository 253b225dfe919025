/*
 * Shows a list of commodities in a RecyclerView. Each row holds the item's name, its sale price,
 * its number and an image of its category. Rows are built from seek_synthesize_item_layout and
 * filled from the caller's list by position.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.List;

public class SeekSynthesizeAdapter extends RecyclerView.Adapter<SeekSynthesizeAdapter.BeautyViewHolder> {

    private Context mContext;

    private List<CommodityBean.DataBean> data;

    public SeekSynthesizeAdapter(List<CommodityBean.DataBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seek_synthesize_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        holder.name_tv.setText(data.get(position).getName());
        // The sale price is shown after a ￥ sign with no other formatting, so a price of 12.50
        // shows as ￥12.50.
        holder.price_tv.setText("￥" + data.get(position).getSale_price());
        holder.number_tv.setText(data.get(position).getNumbering());
        // The image URL is the server root in Const.major, then the fixed /Public/img/ path, then
        // the category's image file name. Glide loads it into the row's ImageView using the
        // adapter's context.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getCategory().getImage()).into(holder.type_iv);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four row views once when the holder is made, so binding a reused row only sets
     * their contents.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView type_iv;
        TextView name_tv;
        TextView price_tv;
        TextView number_tv;

        public BeautyViewHolder(View view) {
            super(view);
            type_iv = view.findViewById(R.id.type_iv);
            name_tv = view.findViewById(R.id.name_tv);
            price_tv = view.findViewById(R.id.price_tv);
            number_tv = view.findViewById(R.id.number_tv);
        }
    }

}
