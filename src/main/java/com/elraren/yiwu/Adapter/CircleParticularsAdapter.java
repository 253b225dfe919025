/*
 * Shows a RecyclerView with exactly one row, filled with the avatar of the member held in the
 * FindParticularsBean passed in. getItemCount fixes the count at one, and getItemViewType maps
 * that row's position 0 to ONE_ITEM. onCreateViewHolder inflates circle_particulars_one_layout
 * into a BeautyViewHolder for that type. onBindViewHolder then loads the avatar into it with
 * Glide.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

public class CircleParticularsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are plain ints compared against viewType; getItemViewType only ever returns ONE_ITEM
     * or TWO_ITEM.
     */
    public static final int ONE_ITEM = 1;
    public static final int TWO_ITEM = 2;
    public static final int THREE_ITEM = 3;
    public static final int FOUR_ITEM = 4;
    /**
     * onBindViewHolder reads getData().getMember().getAvatar() from this bean on every bind, so
     * the bean, its data and its member must all be non-null by then.
     */
    private FindParticularsBean findParticularsBean;
    /**
     * Used only to reach the application context handed to Glide.
     */
    private Context mContext;

    public CircleParticularsAdapter(FindParticularsBean findParticularsBean,Context mContext){
        this.findParticularsBean = findParticularsBean;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts as null and is replaced only when viewType is ONE_ITEM; with a single row at
        // position 0, that is the type the list asks for.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (ONE_ITEM == viewType) {
            // Inflates against the parent so its layout params apply; attachToRoot is false
            // because RecyclerView attaches the row view itself.
            View viewOne = inflater.inflate(R.layout.circle_particulars_one_layout, parent, false);
            holder = new BeautyViewHolder(viewOne);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check limits binding to BeautyViewHolder rows.
        if (holder instanceof BeautyViewHolder) {
            // The URL is Const.major + "/Public/img/" + avatar, so an avatar of "a.png" loads
            // Const.major followed by /Public/img/a.png. Using the application context ties the
            // request to the app, not to one screen's lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(Const.major+"/Public/img/"+findParticularsBean.getData().getMember().getAvatar())
                    .into(((BeautyViewHolder) holder).head_portrait_iv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 3, 6 and so on report ONE_ITEM; every other position reports TWO_ITEM.
        if (position % 3 == 0) {
            return ONE_ITEM;
        }
        return TWO_ITEM;
    }

    @Override
    public int getItemCount() {
        // Returns the constant 1 whatever the bean holds, so position 0 is the only row. Since 0 %
        // 3 == 0, that row is typed ONE_ITEM.
        return ONE_ITEM;
    }

    /**
     * Caches seven views found by id in its constructor, so binding does not repeat the
     * findViewById lookups.
     */
    class OneViewHolder extends RecyclerView.ViewHolder{
        /*头像*/
        CircleImageView head_portrait_iv;
        /*认证*/
        TextView rank_iv;
        /*昵称*/
        TextView name_tv;
        /*性别*/
        ImageView sex_tv;
        /*关注*/
        TextView attention_iv;
        /*描述*/
        TextView describe_tv;
        /*头像点击*/
        RelativeLayout head_rl;
        public OneViewHolder(View view){
            super(view);
            head_rl = view.findViewById(R.id.head_rl);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            rank_iv = view.findViewById(R.id.rank_iv);
            name_tv = view.findViewById(R.id.name_tv);
            sex_tv = view.findViewById(R.id.sex_tv);
            attention_iv = view.findViewById(R.id.attention_iv);
            describe_tv = view.findViewById(R.id.describe_tv);
        }
    }

    /**
     * Caches the views of one inflated row, looked up once when the holder is built;
     * onBindViewHolder writes only to head_portrait_iv.
     */
    class BeautyViewHolder extends RecyclerView.ViewHolder{
        /*昵称*/
        TextView name_tv;
        /*时间*/
        TextView time_tv;
        /*介绍*/
        TextView brief_tv;
        /*等级*/
        TextView rank_iv;
        /*点赞数*/
        TextView like_tv;
        /*评论数*/
        TextView comment_tv;
        /*浏览数*/
        TextView browse_tv;
        /*图片*/
        GridView breviary_gv;
        /*头像*/
        CircleImageView head_portrait_iv;
        /*性别*/
        ImageView sex_tv;
        /*整个item点击事件*/
        RelativeLayout dynamic_item_rl;
        RelativeLayout head_rl;
        /**
         * findViewById gives null for any id the inflated layout lacks, so each field is usable
         * only if circle_particulars_one_layout defines that id.
         */
        public BeautyViewHolder(View view){
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            time_tv = view.findViewById(R.id.time_tv);
            brief_tv = view.findViewById(R.id.brief_tv);
            rank_iv = view.findViewById(R.id.rank_iv);
            like_tv = view.findViewById(R.id.like_tv);
            comment_tv = view.findViewById(R.id.comment_tv);
            browse_tv = view.findViewById(R.id.browse_tv);
            breviary_gv = view.findViewById(R.id.breviary_gv);
            sex_tv = view.findViewById(R.id.sex_tv);
            dynamic_item_rl = view.findViewById(R.id.dynamic_item_rl);
            head_rl = view.findViewById(R.id.head_rl);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
        }
    }
}
