/*
 * Binds auction items into RecyclerView cards that show a cover image, starting price, bidder
 * count and name. Tapping a card opens FreshAutionDetailsActivity with the item's id under the
 * "id" extra. Items are only read from the list passed in; the adapter never changes it.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.AuctioBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.FreshAutionDetailsActivity;

import java.util.List;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.BeautyViewHolder> {

    private Context mContext;
    private List<AuctioBean.DataBean> data;

    public AuctionAdapter(List<AuctioBean.DataBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.auction_item2_layout, parent, false);
        return new BeautyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {

        RequestOptions options = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
        // The cover URL is the server base, then /Public/img/, then the item's cover file name.
        // The image loads with a cross-fade.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getCover_picture())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.beautyImage);

        Log.e("拍卖图片返回", Const.major + "/Public/img/" + data.get(position).getCover_picture() + "");
        // The price gets a full-width yuan sign in front; a starting price of 100 shows as ￥100.
        holder.price_tv.setText("￥" + data.get(position).getStarting_price());

        //参拍人数
        holder.participant_tv.setText(data.get(position).getBid_count() + "人参拍");
        //商品名称
        holder.describe_item.setText(data.get(position).getName());

        // The price view is made visible on every bind, so a recycled card always shows it.
        holder.price_tv.setVisibility(View.VISIBLE);


        holder.auction_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FreshAutionDetailsActivity.class);
                // The id is read from the list when the card is tapped, at the position captured
                // during this bind.
                intent.putExtra("id", data.get(position).getId());
                mContext.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the card's five views, which are looked up once per inflated layout.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        private ImageView beautyImage;
        private TextView participant_tv;//参拍人数
        private TextView describe_item;//描述
        private RelativeLayout auction_rl;
        private TextView price_tv;//价格

        public BeautyViewHolder(View v) {
            super(v);
            beautyImage = v.findViewById(R.id.image_item);
            participant_tv = v.findViewById(R.id.participant_tv);
            describe_item = v.findViewById(R.id.describe_item);
            auction_rl = v.findViewById(R.id.auction_rl);
            price_tv = v.findViewById(R.id.price_tv);

        }
    }

}
