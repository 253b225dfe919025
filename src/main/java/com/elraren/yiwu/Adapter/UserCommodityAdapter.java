/*
 * RecyclerView adapter for CommodityBean.DataBean items. Each item shows the seller avatar, a
 * cross-faded cover picture, the name parsed as HTML, the price after "￥" and the seller name.
 * Tapping the picture area opens CommoditlyDetailsActivity with the whole item as a Serializable
 * extra and type "商品". Tapping the seller area opens UserCentreActivity for that seller unless the
 * adapter's type is "收藏" or "发布". A static helper reads an image file's dimensions without loading
 * its pixels.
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
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.io.Serializable;
import java.util.List;

public class UserCommodityAdapter extends RecyclerView.Adapter<UserCommodityAdapter.BeautyViewHolder> {

    private List<CommodityBean.DataBean> data;
    private Context mContext;
    /**
     * Set only by the three-argument constructor. The empty default leaves seller taps enabled.
     */
    private String type = "";

    public UserCommodityAdapter(List<CommodityBean.DataBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    public UserCommodityAdapter(List<CommodityBean.DataBean> data, Context mContext, String type) {
        this.data = data;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_rc_layout, viewGroup, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, final int position) {
        // Read once for filling the views; the click handlers look up data.get(position) again
        // when tapped.
        final CommodityBean.DataBean dataBean = data.get(position);

        // default_head is shown while the avatar loads and stays if loading fails. The cover
        // picture has no such fallback.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_head) // 当加载图片失败时显示的图片
                .placeholder(R.mipmap.default_head);
        Glide.with(mContext)
                .load(Const.major + "/Public/img/" + dataBean.getMember().getAvatar())
                .apply(requestOptions)
                .into(holder.head_portrait_iv);

        Glide.with(mContext)
                .load(Const.major + "/Public/img/" + dataBean.getCover_picture())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.beautyImage);
        // The name is parsed as HTML, so entities and tags render rather than show literally:
        // "A&amp;B" displays "A&B".
        holder.describe_item.setText(Html.fromHtml(dataBean.getName()));
        // The sale price is shown as given after the yuan sign, so "12.50" displays "￥12.50".
        holder.price_tv.setText("￥" + dataBean.getSale_price());
        holder.name_tv.setText(dataBean.getMember().getName());
        holder.image_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommoditlyDetailsActivity.class);
                // The cast requires the bean to implement Serializable; otherwise the tap throws
                // ClassCastException.
                intent.putExtra("commodity", (Serializable) data.get(position));
                intent.putExtra("type", "商品");
                mContext.startActivity(intent);
            }
        });
        holder.user_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //避免重复点击别人头像进入自己个人主界面
                if (!type.equals("收藏") && !type.equals("发布")) {
                    Intent intent = new Intent(mContext, UserCentreActivity.class);
                    intent.putExtra("id", data.get(position).getMember().getId());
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
        RelativeLayout user_rl;//用户点击事件
        CircleImageView head_portrait_iv;//头像
        TextView name_tv;//用户名称
        TextView describe_item;//描述内容
        TextView price_tv;//价格
        RelativeLayout image_item_rl;//图片和文字
        public BeautyViewHolder(View view) {
            super(view);
            beautyImage = view.findViewById(R.id.image_item);
            user_rl = view.findViewById(R.id.user_rl);
            describe_item = view.findViewById(R.id.describe_item);
            price_tv = view.findViewById(R.id.price_tv);
            image_item_rl = view.findViewById(R.id.image_item_rl);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            name_tv = view.findViewById(R.id.name_tv);

        }
    }

    /**
     * 获取图片的宽高的数组
     *
     * @param imgPath 图片的路径
     */
    public static int[] getImageWidthHeight(String imgPath) {
        // Returns {width, height}; a 1080x1920 file gives {1080, 1920}. With inJustDecodeBounds, a
        // file that cannot be decoded leaves -1 in both values.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码尺寸，不加载像素
        options.inJustDecodeBounds = true;
        // The returned bitmap is null in bounds-only mode, so only the filled-in options matter.
        BitmapFactory.decodeFile(imgPath, options);
        int[] imgInfo = new int[2];
        imgInfo[0] = options.outWidth;
        imgInfo[1] = options.outHeight;
        return imgInfo;
    }
}
