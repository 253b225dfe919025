/*
 * Feeds a grid of sub-categories in which each cell shows a CategoryModel.ListBean.CategoryBean's
 * name and its image. Glide fetches the image from Const.major + "/Public/img/" + the bean's image
 * path and fades it in. Cells are recycled through a ViewHolder kept in each view's tag.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.List;

/**
 * Description：发现----右边GridView适配器
 */

public class ClassifyGVAdapter extends BaseAdapter {
    /**
     * Must be non-null, since every adapter method reads it directly; an empty list gives an empty
     * grid.
     */
    private List<CategoryModel.ListBean.CategoryBean> list_s;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all getView calls and overwritten on each one, so it only points at the cell
     * currently being bound.
     */
    private ViewHolder holder;


    public ClassifyGVAdapter(List<CategoryModel.ListBean.CategoryBean> list_s, Context mContext){
        this.list_s = list_s;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return list_s.size();
    }

    @Override
    public Object getItem(int position) {
        return list_s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a cell's id changes if the list is reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and looks up ids only for a fresh cell; a recycled cell brings its ViewHolder
        // in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classify_gv_item, null);

            holder = new ViewHolder();
            holder.classify_name_tv = convertView.findViewById(R.id.classify_name_tv);
            holder.classify_gv_im = convertView.findViewById(R.id.classify_gv_im);
            holder.category_ll = convertView.findViewById(R.id.category_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.classify_name_tv.setText(list_s.get(position).getName());

        // Glide drops any earlier request on the same ImageView, so a recycled cell ends up with
        // this position's image and not a late result for its old one. The cross-fade fades the
        // loaded image in.
        Glide.with(mContext.getApplicationContext())
                .load(Const.major+"/Public/img/"+list_s.get(position).getImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.classify_gv_im);

        return convertView;
    }

    static class ViewHolder {
        TextView classify_name_tv;//类名称
        ImageView classify_gv_im;
        LinearLayout category_ll;
    }

}
