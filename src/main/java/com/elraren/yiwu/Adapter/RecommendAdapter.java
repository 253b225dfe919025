/*
 * Backs a RecyclerView of recommended users, creating one market_rc_layout item per MarketRCBean.
 * Binding only wires a tap on the user row that opens UserCentreActivity with no extras, so every
 * item leads to the same screen.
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
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

/**
 * 推荐用户
 */

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.BeautyViewHolder> {

    private List<MarketRCBean> data;

    private Context mContext;

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        RelativeLayout user_rl;

        public BeautyViewHolder(View view) {
            super(view);
            beautyImage = view.findViewById(R.id.image_item);
            user_rl = view.findViewById(R.id.user_rl);
        }
    }

    public RecommendAdapter(List<MarketRCBean> data, Context context) {
        super();
        this.data = data;
        this.mContext = context;

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item its layout parameters from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_rc_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        MarketRCBean contentBean = data.get(position);
        // A new listener replaces the old one on each bind; it captures nothing from the row, so
        // every position behaves alike.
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
        // The item count follows the list size at the moment it is read.
        return data.size();
    }
}
