/*
 * Shows the avatars of the users who liked a post, one circular image per FindPraiseListBean. Each
 * bind builds the avatar URL from the server base and the member's avatar file, logs it, and loads
 * it with Glide, using a default head image as placeholder and error image. Tapping an avatar
 * opens UserCentreActivity with that member's id.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

/**
 * 发现 点赞 适配器
 */

public class LikeItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FindParticularsBean.DataBean.FindPraiseListBean> list;
    /**
     * Shared across getView calls, so it only refers to the holder of the row being bound.
     */
    private ViewHolder holder;

    public LikeItemAdapter(List<FindParticularsBean.DataBean.FindPraiseListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.like_hsv_item_layout, null);
            holder = new LikeItemAdapter.ViewHolder();
            holder.like_civ = convertView.findViewById(R.id.like_civ);
            convertView.setTag(holder);
        } else {
            holder = (LikeItemAdapter.ViewHolder) convertView.getTag();
        }

        // Calls getMember() for each entry, so every like needs a member object to build its URL.
        Log.e("点赞头像", Const.major + "/Public/img/" + list.get(position).getMember().getAvatar());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        Glide.with(mContext)
                .load(Const.major + "/Public/img/" + list.get(position).getMember().getAvatar())
                .apply(options)
                .into(holder.like_civ);

        // Each bind replaces the listener, so a recycled view always opens the member at its
        // current position.
        holder.like_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                intent.putExtra("id", list.get(position).getMember().getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView like_civ;
    }
}
