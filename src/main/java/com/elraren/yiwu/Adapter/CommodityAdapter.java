/*
 * Shows MarketRCBean entries in a RecyclerView, one row each, inflated from auction_item_layout
 * with an image and a caption. The image comes from the bean's id, used directly as a drawable
 * resource id, and the caption comes from its description. The list is held by reference, so a
 * caller that changes it must notify the adapter for rows to follow.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.BeautyViewHolder>  {

    private List<MarketRCBean> data;
    private Context mContext;

    public CommodityAdapter(List<MarketRCBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }


    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.auction_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
        MarketRCBean bean = data.get(position);
        // getId must return a valid drawable resource id, because the value goes straight to
        // setImageResource.
        holder.beautyImage.setImageResource(bean.getId());
        holder.nameTv.setText(bean.getDescribe());
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so the list must not be null.
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder{

        ImageView beautyImage;
        TextView nameTv;
        RelativeLayout auction_rl;

        public BeautyViewHolder(View view) {
            super(view);
            this.beautyImage = view.findViewById(R.id.image_item);
            this.nameTv = view.findViewById(R.id.image_tv);
            this.auction_rl = view.findViewById(R.id.auction_rl);
        }
    }

}
