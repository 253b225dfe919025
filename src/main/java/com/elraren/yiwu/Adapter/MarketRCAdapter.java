/*
 * Supplies RecyclerView cards for a goods market from a list of MarketRCBean, inflating
 * market_rc_layout for each card. Binding only wires clicks: the image opens
 * CommoditlyDetailsActivity and the user area opens UserCentreActivity. Neither intent carries
 * extras, so every card leads to the same two screens. The item count follows the list size.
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

import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

/**
 * 商品市场
 */

public class MarketRCAdapter extends RecyclerView.Adapter<MarketRCAdapter.BeautyViewHolder> {
    private List<MarketRCBean> data;
    private Context mContext;

    public MarketRCAdapter(List<MarketRCBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public MarketRCAdapter.BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_rc_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketRCAdapter.BeautyViewHolder holder, final int position) {
        MarketRCBean bean = data.get(position);
        // Both listeners are replaced on each bind, so a recycled card never keeps an earlier
        // card's handlers.
        holder.beautyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommoditlyDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.user_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the card image and the user area that receive the two click handlers.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        RelativeLayout user_rl;

        public BeautyViewHolder(View view) {
            super(view);
            beautyImage = view.findViewById(R.id.image_item);
            user_rl = view.findViewById(R.id.user_rl);
        }
    }
}
