/*
 * Lists plain strings in a ListView, showing each one as a name in a synthesize_item_layout row.
 * Rows are recycled through a ViewHolder stored as the view's tag. Tapping any row starts
 * StoreDetailsActivity.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.StoreDetailsActivity;

import java.util.List;

public class SynthesizeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;//layout装载器
    /**
     * Despite the field name, these strings are only shown as row text and are not loaded as
     * images.
     */
    private List<String> imageViews;
    private ViewHolder holder;

    public SynthesizeAdapter(List<String> imageViews, Context mContext) {
        this.imageViews = imageViews;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object getItem(int position) {
        return imageViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and tagged with its holder. A recycled row reuses its tag,
        // and its text is overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.synthesize_item_layout, null);
            holder = new ViewHolder();
            holder.name_tv = convertView.findViewById(R.id.name_tv);//名称
            holder.synthesize_rl = convertView.findViewById(R.id.synthesize_rl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name_tv.setText(imageViews.get(position));

        // Every row starts StoreDetailsActivity with no extras, so the intent does not tell the
        // activity which row was tapped.
        holder.synthesize_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StoreDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;

    }

    static class ViewHolder {
        TextView name_tv;//名称
        RelativeLayout synthesize_rl;
    }

}
