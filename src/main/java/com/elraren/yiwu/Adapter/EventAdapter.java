/*
 * Shows EventBean.DataBean items as item_event rows: a cover picture loaded with Glide, a title
 * and a date. Rows are recycled through a ViewHolder kept in the row view's tag, so findViewById
 * runs only when a row is first inflated. Each bind builds the cover URL, sets load options and
 * starts an image load into the row's ImageView.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.EventBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.List;

/**
 * 活动列表：封面、标题、时间
 */
public class EventAdapter extends BaseAdapter {
    private List<EventBean.DataBean> list;
    /**
     * Needed by Glide.with in getView; image loads are started against this context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call; it only points at the holder of the row being bound.
     */
    private ViewHolder holder;

    public EventAdapter(List<EventBean.DataBean> list, Context mContext) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_event, parent, false);
            holder = new ViewHolder();
            holder.image_item = convertView.findViewById(R.id.image_item);
            holder.title_tv = convertView.findViewById(R.id.title_tv);
            holder.time_tv = convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventBean.DataBean bean = list.get(position);
        // default_head is shown while the cover loads and stays if the load fails, so a recycled
        // row does not keep showing the previous event's picture meanwhile.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        // The URL is plain concatenation: if cover_picture is "a.jpg", the loaded address is
        // Const.imgUrl followed directly by a.jpg, and a null cover_picture appends the text
        // "null".
        Glide.with(mContext).load(Const.imgUrl + bean.getCover_picture()).apply(options).into(holder.image_item);
        holder.title_tv.setText(bean.getTitle());
        holder.time_tv.setText(bean.getDate());
        return convertView;
    }

    static class ViewHolder {
        ImageView image_item;
        TextView title_tv;
        TextView time_tv;
    }
}
