/*
 * Shows a list of goods as cards. Each card pairs one item from data (cover picture, HTML-rendered
 * name and a price prefixed with ￥) with the avatar and name of the single user held in
 * myDataBean. Tapping the picture opens CommoditlyDetailsActivity with a CommodityBean.DataBean
 * built from the item's find part. Tapping the user strip opens UserCentreActivity unless type
 * blocks it. Binding reads myDataBean for every row, so binding needs the four-argument
 * constructor.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Bean.MyCollectBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.BeautyViewHolder> {
    private Context mContext;
    /**
     * Every card shows this same user, not a per-item owner.
     */
    private MyBean.DataBean myDataBean;

    /**
     * Context label checked when the user strip is tapped; the empty default left by the
     * two-argument constructor lets that tap navigate.
     */
    private String type = "";

    private List<MyCollectBean.DataBean> data;

    public MyCollectAdapter(List<MyCollectBean.DataBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public MyCollectAdapter(List<MyCollectBean.DataBean> data, Context context,String type,MyBean.DataBean myDataBean) {
        this.data = data;
        this.mContext = context;
        this.myDataBean = myDataBean;
        this.type = type;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.market_rc_layout, parent, false);
        BeautyViewHolder holder = new BeautyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, final int position) {
        final MyCollectBean.DataBean dataBean = data.get(position);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        // Glide shows default_head while the avatar loads and when it fails; the cover picture has
        // no such fallback but cross-fades in.
        Glide.with(mContext).load(Const.major + "/Public/img/" + myDataBean.getAvatar()).apply(options).into(holder.head_portrait_iv);
        Glide.with(mContext).load(Const.major + "/Public/img/" + dataBean.getFind().getCover_picture())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.beautyImage);
        // The name is read as HTML, so any tags in it are rendered, not shown as text.
        holder.describe_item.setText(Html.fromHtml(dataBean.getFind().getName()));
        holder.price_tv.setText("￥" + dataBean.getFind().getSale_price());
        holder.name_tv.setText(myDataBean.getName());

        holder.image_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommoditlyDetailsActivity.class);
                // Only id, cover picture, name (stored as description) and sale price are copied
                // into the bean sent as the "commodity" extra, together with type "商品"; no other
                // field of the bean is set here.
                CommodityBean.DataBean commodity = new CommodityBean.DataBean();
                commodity.setId(data.get(position).getFind().getId());
                commodity.setCover_picture(data.get(position).getFind().getCover_picture());
                commodity.setDescription(data.get(position).getFind().getName());
                commodity.setSale_price(data.get(position).getFind().getSale_price());
                intent.putExtra("commodity", commodity);
                intent.putExtra("type", "商品");
                mContext.startActivity(intent);
            }
        });

        holder.user_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the user centre of the user the card shows is blocked in the "收藏" and
                // "用户中心" contexts; an empty or missing type allows it.
                if (!"收藏".equals(type)&!"用户中心".equals(type)){
                    Intent intent = new Intent(mContext, UserCentreActivity.class);
                    intent.putExtra("id",myDataBean.getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        CircleImageView head_portrait_iv;
        RelativeLayout user_rl;
        RelativeLayout image_item_rl;
        TextView price_tv;
        TextView describe_item;
        TextView name_tv;

        public BeautyViewHolder(View itemView) {
            super(itemView);
            beautyImage = itemView.findViewById(R.id.image_item);
            user_rl = itemView.findViewById(R.id.user_rl);
            describe_item = itemView.findViewById(R.id.describe_item);
            price_tv = itemView.findViewById(R.id.price_tv);
            image_item_rl = itemView.findViewById(R.id.image_item_rl);
            head_portrait_iv = itemView.findViewById(R.id.head_portrait_iv);
            name_tv = itemView.findViewById(R.id.name_tv);

        }
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the file's header, so no bitmap is
     * allocated. The method returns {width, height}, and BitmapFactory reports -1 for both when
     * the file can't be decoded.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

}
