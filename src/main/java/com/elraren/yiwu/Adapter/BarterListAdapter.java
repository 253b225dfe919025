/*
 * Feeds a list of MarketRCBean items into a RecyclerView, with each row showing an image and a
 * description taken from the bean. Rows have no click handling.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;

import java.util.List;

public class BarterListAdapter extends RecyclerView.Adapter<BarterListAdapter.BeautyViewHolder> {

    private List<MarketRCBean> data;
    private Context mContext;

    public BarterListAdapter(List<MarketRCBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_rc_layout, parent, false);
        return new BeautyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {
        final MarketRCBean bean = data.get(position);
        // The bean's id is passed straight in as a drawable resource id, so it has to hold a value
        // from R.drawable or R.mipmap, not a server id.
        holder.beautyImage.setImageResource(bean.getId());
        holder.nameTv.setText(bean.getDescribe());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the image and name views, which are found once per inflated row.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        private ImageView beautyImage;
        private TextView nameTv;

        public BeautyViewHolder(View v) {
            super(v);
            beautyImage =  v.findViewById(R.id.image_item);
            nameTv = v.findViewById(R.id.name_tv);
        }
    }

}
