/*
 * Feeds a grid with one image cell per string in the array given to the constructor, each loaded
 * over the network from Const.major plus "/Public/img/" plus that string. A null array gives zero
 * cells instead of failing. Tapping a cell opens a ScaleImageView over the same strings as a list,
 * starting at the tapped index, so the context passed in must be an Activity.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.ScaleImageView;

import java.util.Arrays;
import java.util.List;

/**
 * 评论图片适配器
 */
public class CommentGvAdapter  extends BaseAdapter {

    /**
     * List view of imgda handed to ScaleImageView on tap; it stays null when the constructor gets
     * a null array.
     */
    private List<String> list;
    private String[] imgda;

    private LayoutInflater mInflater;
    private ViewHolder holder;

    private Context mContext;

    public CommentGvAdapter(String[] imgda, Context mContext) {
        this.imgda=imgda;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        if (imgda!=null)
            list= Arrays.asList(imgda);
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be built before any images exist and show an empty grid.
        if (imgda==null) return 0;
        return imgda.length;
    }

    @Override
    public Object getItem(int position) {
        return imgda[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is no recycled one; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_item_layout, null);
            holder = new ViewHolder();
            holder.comment_iv = convertView.findViewById(R.id.comment_iv);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("评论图片",Const.major+"/Public/img/"+imgda[position]);
        // The default head image is shown while the load runs and if it fails; thumbnail(0.1f)
        // first shows a copy at a tenth of full size.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
        Glide.with(mContext).load(Const.major+"/Public/img/"+imgda[position]).apply(options).thumbnail(0.1f).into(holder.comment_iv);
        // A new listener is set on every bind so that the captured position matches the item now
        // shown in a recycled view.
        holder.comment_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter to have been built with an Activity; any other
                // Context type throws ClassCastException here.
                ScaleImageView scaleImageView=new ScaleImageView((Activity) mContext);
                scaleImageView.setUrls(list,position);
                scaleImageView.create();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView comment_iv;
    }


}
