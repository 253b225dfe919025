/*
 * Feeds a grid of picked photos, showing each compressed image with a delete badge and, while
 * fewer than nine photos are picked, one extra trailing cell with an add icon. The list is held by
 * reference, so the owner changes it and then asks for a redraw, and getCount and getView read its
 * size at that moment. Delete taps go to the listener given through setRemoveClickListener, which
 * has to be set before any badge is tapped.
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
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * 相册图片
 */

public class PictureAdapter extends BaseAdapter {
    private List<LocalMedia> userNames;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the ViewHolder of the row being bound; each getView call reassigns it before use, so
     * it never needs to point at a particular row.
     */
    private ViewHolder holder;
    /**
     * Receives delete-badge taps with the tapped position; it is only assigned through
     * setRemoveClickListener.
     */
    private MyOnItemClickListener myRemoveClickListener;

    public void setRemoveClickListener(MyOnItemClickListener listener) {
        myRemoveClickListener = listener;
    }

    public PictureAdapter(List<LocalMedia> userNames, Context mContext) {
        this.userNames = userNames;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Nine photos fill the grid with no add cell, and an empty list yields no cells at all.
        // Otherwise one add cell follows the photos, so three photos give 3 + 1 = 4 cells.
        if (userNames.size() != 9) {
            if (userNames.size() != 0) {
                return userNames.size() + 1;
            }else {
                return 0;
            }
        } else {
            return 9;
        }
    }

    @Override
    public Object getItem(int i) {
        return userNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_images_item, null);
            holder = new ViewHolder();
            holder.img_iv = convertView.findViewById(R.id.img_iv);
            holder.del_tv = convertView.findViewById(R.id.del_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With nine photos every position is a photo, and only entries marked compressed are
        // loaded, from their compressed path.
        if (userNames.size() == 9) {
            if (userNames.get(position).isCompressed()) {
                Log.e("发布选择图片", userNames.get(position).getCompressPath());
                Glide.with(mContext).load(userNames.get(position).getCompressPath()).into(holder.img_iv);
                holder.del_tv.setVisibility(View.VISIBLE);
            }
        } else {
            // A position at or past the list size is the add cell. With three photos, position 3
            // gives 3 + 1 > 3, so it shows the add icon and hides the delete badge.
            if (position + 1 > userNames.size()) {
                Glide
                        .with(mContext)
                        .load(R.mipmap.icon_020)
                        .into(holder.img_iv);
                holder.del_tv.setVisibility(View.GONE);
            } else {
                if (userNames.get(position).isCompressed()) {
                    Log.e("发布选择图片", userNames.get(position).getCompressPath());
                    Glide.with(mContext).load(userNames.get(position).getCompressPath()).into(holder.img_iv);
                    holder.del_tv.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener receives the row position, which for photo cells is the index into the
        // list; the badge is hidden on the add cell, so only photo positions reach it.
        holder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRemoveClickListener.onItemClick(position, v);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView img_iv;
        ImageView del_tv;
    }
}
