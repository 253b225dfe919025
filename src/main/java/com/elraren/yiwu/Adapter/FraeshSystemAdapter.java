/*
 * Shows one row from system_item_layout for each string in the given list. Binding sets nothing,
 * so every row shows the layout exactly as inflated, and the strings only decide how many rows
 * there are.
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

public class FraeshSystemAdapter extends RecyclerView.Adapter<FraeshSystemAdapter.BeautyViewHolder> {

    private List<String> data;
    private Context mContext;


    /**
     * 集合的构造函数
     *
     * @param img 集合
     */

    public FraeshSystemAdapter(List<String> img, Context mContext) {
        this.data = img;
        this.mContext = mContext;
    }

    /**
     * The constructor looks up no views, so every field stays null; code that fills rows must look
     * its views up first.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;
        TextView nameTv;
        TextView price_tv;
        RelativeLayout head_rl;
        RelativeLayout auction_rl;


        public BeautyViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_item_layout, parent, false);
        BeautyViewHolder holder = new BeautyViewHolder(view);
        return holder;
    }

    /**
     * Left empty, so recycled rows are not changed when they are rebound.
     */
    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; its size alone decides the row count.
        return data.size();
    }


}
