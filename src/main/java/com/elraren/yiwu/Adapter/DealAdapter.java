/*
 * Shows deal notices in a RecyclerView with two row kinds chosen per item: entries whose find has
 * no auction render as system messages, the rest as user comments on an auction. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * after checking the holder's class. Remarks in both kinds are treated as HTML, with newlines
 * turned into line breaks and images loaded through URLImageGetter. Comment rows open the poster's
 * UserCentreActivity or the auction's FindParticularsActivity, and the latter is also given the
 * timestamp kept in the "YiWu" shared preferences.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.DealBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.FindParticularsActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

/**
 * 成交提醒适配器
 */
public class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for system message rows, returned when the find has no auction.
     */
    public static final int TYPE_ITEM_ONE_LEFT = 1;
    /**
     * View type for comment rows about an auction.
     */
    public static final int TYPE_ITEM_ONE_UP = 2;

    private List<DealBean.DataBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private SharedPreferences preferences;

    public DealAdapter(List<DealBean.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        // Opened once here and read only when a comment row is clicked, so the timestamp passed is
        // whatever is stored at click time.
        preferences=this.mContext.getSharedPreferences("YiWu",Context.MODE_PRIVATE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The inflater is created again on each call from the adapter's context rather than from
        // the parent.
        mInflater = LayoutInflater.from(mContext);
        // Any viewType other than TYPE_ITEM_ONE_LEFT gets the comment layout and holder.
        if (viewType == TYPE_ITEM_ONE_LEFT) {
            View view = mInflater.inflate(R.layout.system_msg_layout, parent, false);
            holder = new OneViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.word_comment_item_layout, parent, false);
            holder = new BeautyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            // System rows always show this fixed sender label instead of a member name.
            oneViewHolder.name_tv.setText("系统消息");
            oneViewHolder.time_tv.setText(list.get(position).getTime());
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, oneViewHolder.comment_tv);
            // Newlines are replaced before fromHtml because HTML collapses raw newlines; "a\nb"
            // becomes "a<br />b" and shows on two lines.
            oneViewHolder.comment_tv.setText(Html.fromHtml(list.get(position).getRemarks().replace("\n","<br />"),urlImageGetter,null));
            // Both branches show the system_messages image; only the branch for members other than
            // "0" adds default_head as the error image. getMember must not be null for this equals
            // call.
            if (list.get(position).getMember().equals("0")){
                // Glide is tied to the application context, so loads are not bound to the
                // lifecycle of the screen that holds the list.
                Glide.with(mContext.getApplicationContext()).load(R.mipmap.system_messages).into(oneViewHolder.head_portrait_iv);
            } else {
                RequestOptions options = new RequestOptions().error(R.mipmap.default_head);
                Glide.with(mContext.getApplicationContext()).load(R.mipmap.system_messages).apply(options).into(oneViewHolder.head_portrait_iv);
            }

        } else {
            final BeautyViewHolder beautyViewHolder = (BeautyViewHolder) holder;
            beautyViewHolder.name_tv.setText(list.get(position).getFind_member().getName());
            // One options object gives both the avatar and the auction cover the default head as
            // the error image.
            RequestOptions options = new RequestOptions().error(R.mipmap.default_head);
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getFind_member().getAvatar()).apply(options).into(beautyViewHolder.head_portrait_iv);
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getFind().getAuction().getCover_picture()).apply(options).into(beautyViewHolder.thumbnail_iv);
            beautyViewHolder.user_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(mContext, UserCentreActivity.class);
                    // The key "id" must match what UserCentreActivity reads; the other screen uses
                    // "Id".
                    intent.putExtra("id",list.get(position).getFind_member().getId());
                    mContext.startActivity(intent);
                }
            });
            beautyViewHolder.time_tv.setText(list.get(position).getTime());
            beautyViewHolder.content_tv.setText(list.get(position).getFind().getAuction().getName());
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, beautyViewHolder.comment_tv);
            beautyViewHolder.comment_tv.setText(Html.fromHtml(list.get(position).getRemarks().replace("\n","<br />"),urlImageGetter,null));
            beautyViewHolder.prestige_tv.setText("声望：" + list.get(position).getFind_member().getPrestige());
            // Only these two sex values set a background; any other value leaves whatever
            // background the reused view had.
            if ("男".equals(list.get(position).getFind_member().getSex())) {
                beautyViewHolder.sex_ll.setBackgroundResource(R.drawable.prestige_w_et);
            }else if ("女".equals(list.get(position).getFind_member().getSex())) {
                beautyViewHolder.sex_ll.setBackgroundResource(R.drawable.prestige_et);
            }
            beautyViewHolder.prestige_tv.setText("声望："+list.get(position).getFind_member().getPrestige());
            // The auction id is read during binding and captured so that the click uses the value
            // for this row.
            final String id = list.get(position).getFind().getAuction().getId();
            beautyViewHolder.comments_section_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(mContext, FindParticularsActivity.class);
                    intent.putExtra("Id",id);
                    // An empty string is passed when no timestamp has been saved.
                    intent.putExtra("timestamp",preferences.getString("timestamp",""));
                    mContext.startActivity(intent);
                }
            });
            // getSort must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (list.get(position).getSort()) {
                case "0":
                    break;
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4":
                    break;
                case "5":
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getFind must not be null for any item; a null auction alone selects the system message
        // row.
        if (list.get(position).getFind().getAuction()==null){
            return TYPE_ITEM_ONE_LEFT;
        }else {
            return TYPE_ITEM_ONE_UP;
        }
    }


    /**
     * Every position in the list becomes one row; no headers or footers are added.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of a comment row, found once when the holder is created.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv, comment_tv, content_tv, prestige_tv, time_tv;
        LinearLayout post_ll, sex_ll;
        RelativeLayout comments_section_rl, user_rl;
        CircleImageView head_portrait_iv;
        ImageView thumbnail_iv;

        public BeautyViewHolder(View view) {
            super(view);
            this.name_tv = view.findViewById(R.id.name_tv);
            this.comment_tv = view.findViewById(R.id.comment_tv);
            this.post_ll = view.findViewById(R.id.post_ll);
            this.content_tv = view.findViewById(R.id.content_tv);
            this.sex_ll = view.findViewById(R.id.sex_ll);
            this.prestige_tv = view.findViewById(R.id.prestige_tv);
            this.comments_section_rl = view.findViewById(R.id.comments_section_rl);
            this.time_tv = view.findViewById(R.id.time_tv);
            this.head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            this.thumbnail_iv = view.findViewById(R.id.thumbnail_iv);
            this.user_rl = view.findViewById(R.id.user_rl);
        }
    }


    /**
     * Holds the smaller system message row, which has no thumbnail, sex badge or click areas.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv, comment_tv, time_tv;
        ImageView head_portrait_iv;

        public OneViewHolder(View view) {
            super(view);
            this.name_tv = view.findViewById(R.id.name_tv);
            this.time_tv = view.findViewById(R.id.time_tv);
            this.comment_tv = view.findViewById(R.id.comment_tv);
            this.head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
        }
    }

}
