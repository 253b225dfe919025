/*
 * Lists store names in a RecyclerView, one row per string. Every row shows the same fixed summary
 * of one item with a total of 155, and the same price text, whatever the store.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.BeautyViewHolder> {
    private List<String> data;
    private Context mContext;

    public ShoppingAdapter(List<String> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        holder.store_name_tv.setText(data.get(position));
        // Html.fromHtml renders the summary text with the count "1" and the total "155" in red
        // (#FF0000) and the surrounding words in the default color.
        holder.order_tv.setText(Html.fromHtml("共<font color='#FF0000'>" + "1" + "</font>" +
                "件商品" + "  合计：￥<font color='#FF0000'>" + "155" + "</font>"));
        holder.price_tv.setText("155");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView store_name_tv;//店铺名字
        TextView order_tv;//共多少件商品
        TextView price_tv;//总价格

        public BeautyViewHolder(View view) {
            super(view);
            store_name_tv = view.findViewById(R.id.store_name_tv);
            order_tv = view.findViewById(R.id.order_tv);
            price_tv = view.findViewById(R.id.price_tv);
        }
    }
}
