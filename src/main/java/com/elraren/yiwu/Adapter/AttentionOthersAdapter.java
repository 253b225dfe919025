/*
 * Binds a list of strings to item_attention_others rows, each showing one fixed image resource
 * beside the string at that position. A row is inflated only when the list hands over no view to
 * reuse. Its ImageView and TextView are then looked up once and kept in a ViewHolder stored as the
 * row's tag. Recycled rows read the holder back and only get new content.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 被关注列表：每行一个关注了我的用户名
 */
public class AttentionOthersAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only ever points at the holder of the row being
     * bound right now.
     */
    private ViewHolder holder;
    /**
     * Drawable resource id set on every row; fixed at construction and the same for all positions.
     */
    private int image;

    /**
     * Delegates with default_head, so every subclass that calls super(list, mContext) shows that
     * picture.
     */
    public AttentionOthersAdapter(List<String> list, Context mContext) {
        this(list, mContext, R.mipmap.default_head);
    }

    /** The same row with another picture beside each text. */
    protected AttentionOthersAdapter(List<String> list, Context mContext, int image) {
        this.list = list;
        this.image = image;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reads the stored list's size each time, so later changes to that list show once the
        // adapter is told the data changed.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; parent is passed only so
            // the layout params from the XML apply.
            convertView = mInflater.inflate(R.layout.item_attention_others, parent, false);
            holder = new ViewHolder();
            holder.head_portrait_iv = convertView.findViewById(R.id.head_portrait_iv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.head_portrait_iv.setImageResource(image);
        holder.name_tv.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView head_portrait_iv;
        TextView name_tv;
    }
}
