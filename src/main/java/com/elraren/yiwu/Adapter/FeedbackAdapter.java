/*
 * Backs a picture grid of selected media: each LocalMedia gets its own cell, plus one trailing
 * cell that shows an add icon. getView reuses picture_item_layout cells and loads every image with
 * Glide, using the compressed path for compressed media. The count is the list size plus one, so
 * an empty list still shows the add cell.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.elraren.yiwu.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private List<LocalMedia> imags ;
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder holder;
    public FeedbackAdapter(List<LocalMedia> imags , Context context) {
        super();
        this.imags = imags;
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        // One more than the media count for the add cell; three images give four cells, and index
        // 3 is the add icon.
        return imags.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return imags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; the holder kept in the tag lets later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.picture_item_layout,   null);
            holder = new ViewHolder();
            holder.picture_iv = convertView.findViewById(R.id.picture_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // 最后一格显示添加图标
            if(position>=imags.size()){
                // Positions at or past the list size are the add cell; given the count above, that
                // is exactly the last index.
                Glide.with(mContext)
                        .load(R.mipmap.icon_020)
                        .into(holder.picture_iv);
            }else {
                // Only compressed media are loaded, using their compressed path. For other media
                // the cell is cleared.
                if (imags.get(position).isCompressed()) {
                    // Logs the compressed path of each compressed item as it is bound.
                    Log.e("发布选择图片", imags.get(position).getCompressPath());
                    Glide.with(mContext)
                            .load(imags.get(position).getCompressPath())
                            .into(holder.picture_iv);
                } else {
                    // Loading a null model makes Glide clear the target, so a recycled cell does
                    // not keep showing the picture it had before.
                    Glide.with(mContext)
                            .load((String) null)
                            .into(holder.picture_iv);
                }
            }
        return convertView;
    }

    static class ViewHolder {
        ImageView picture_iv;
    }
}
