/*
 * Lists names in a RecyclerView: each string in the given list becomes one row inflated from
 * attention_friend_layout, with the string shown in its name text view. The row count is the list
 * size, and the rows carry no click handling.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

public class FansFriendAdapter extends RecyclerView.Adapter<FansFriendAdapter.BeautyViewHolder> {

    private List<String> data;
    private Context mContext;


    /**
     * 集合的构造函数
     *
     * @param img 集合
     */

    public FansFriendAdapter(List<String> img, Context mContext) {
        this.data = img;
        this.mContext = mContext;
    }

    /**
     * Only name_tv is looked up in the constructor; the other view fields stay null, so any code
     * that uses them must look them up first.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        TextView name_tv;
        RelativeLayout head_rl;
        RelativeLayout auction_rl;


        public BeautyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
        }

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_friend_layout, parent, false);
        BeautyViewHolder holder = new BeautyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        // The row's string is shown as is; binding reads the list by the position RecyclerView
        // supplies.
        holder.name_tv.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; an empty list shows no rows.
        return data.size();
    }


}
