/*
 * RecyclerView adapter that shows one row per AtentionBean.ListBean, built from that entry's
 * member: name, a "V" plus level badge, a gender icon and an avatar that Glide loads from
 * Const.major plus "/Public/img/". onCreateViewHolder inflates search_user_item_layout, and the
 * holder looks up the row's views once. onBindViewHolder then reads the member at the given
 * position and fills those cached views. The list is held by reference, so its current size is
 * what getItemCount reports.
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
import com.elraren.yiwu.Bean.AtentionBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.BeautyViewHolder> {

    /**
     * Held by reference, so changes to this list show on screen only after the adapter is notified
     * of them.
     */
    private List<AtentionBean.ListBean> data;
    private Context mContext;

    public UserAdapter(List<AtentionBean.ListBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public UserAdapter.BeautyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_user_item_layout, viewGroup, false);
        return new UserAdapter.BeautyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UserAdapter.BeautyViewHolder holder, int i) {
        holder.name_tv.setText(data.get(i).getMember().getName());
        // The level is appended to "V", so a member with level 3 shows "V3".
        holder.rank_iv.setText("V"+data.get(i).getMember().getLevel());
        // Only an exact "男" picks the man icon; any other value, including an empty string, shows
        // the woman icon.
        if (data.get(i).getMember().getSex().equals("男")){
            holder.gender_iv.setImageResource(R.mipmap.man);
        }else {
            holder.gender_iv.setImageResource(R.mipmap.woman);
        }

        // The avatar value is a file name joined to the server path, so "a.png" loads Const.major
        // + "/Public/img/a.png".
        Glide.with(mContext)
                .load(Const.major+"/Public/img/"+data.get(i).getMember().getAvatar())
                .into(holder.head_portrait_iv);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head_portrait_iv;//头像
        TextView name_tv;//名称
        TextView rank_iv;//等级
        ImageView gender_iv;//性别
        TextView attention_tv;

        public BeautyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            rank_iv = view.findViewById(R.id.rank_iv);
            gender_iv = view.findViewById(R.id.gender_iv);
            attention_tv = view.findViewById(R.id.attention_tv);
        }
    }
}
