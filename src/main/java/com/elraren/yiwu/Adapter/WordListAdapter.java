/*
 * Backs a ListView or similar AdapterView with menu rows, each showing a name and an icon from a
 * WordListBean. getView reuses a recycled row when one is given and finds its views through the
 * ViewHolder stored in the row's tag, inflating word_list_item_layout only for new rows.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.WordListBean;
import com.elraren.yiwu.R;

import java.util.List;

public class WordListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WordListBean> list;
    private ViewHolder holder;

    public WordListAdapter(List<WordListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable if the list changes.
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int i, View conterView, final ViewGroup viewGroup) {
        // A new row is inflated and its views looked up once, then tagged with the holder so later
        // reuse skips findViewById.
        if (conterView == null) {
            conterView = mInflater.inflate(R.layout.word_list_item_layout, null);
            holder = new ViewHolder();
            holder.comment_tv = conterView.findViewById(R.id.comment_tv);
            holder.word_icon_iv = conterView.findViewById(R.id.word_icon_iv);
            holder.rlClick= conterView.findViewById(R.id.rlClick);
            conterView.setTag(holder);
        } else {
            holder = (ViewHolder) conterView.getTag();
        }

        //数据基本信息
        holder.comment_tv.setText(list.get(i).getWordName());
        // getImageId must be a drawable resource id; it is set as the icon's background, not as
        // its image source.
        holder.word_icon_iv.setBackgroundResource(list.get(i).getImageId());

        return conterView;
    }

    static class ViewHolder {
        TextView comment_tv;//名称
        ImageView word_icon_iv;//菜单图标
        RelativeLayout rlClick;//点击区域
    }
}
