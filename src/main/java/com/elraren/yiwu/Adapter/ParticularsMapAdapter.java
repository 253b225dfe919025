/*
 * Shows a list of image file names as image rows, loaded by Glide with a cross-fade. Tapping an
 * image opens a ScaleImageView, which is given the whole list and the tapped index.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.ScaleImageView;

import java.util.List;

public class ParticularsMapAdapter extends RecyclerView.Adapter<ParticularsMapAdapter.BeautyViewHolder> {

    private Context mContext;
    private List<String> list;

    public ParticularsMapAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.particulars_img_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        Log.e("\u56fe\u7247\u94fe\u63a5", Const.major + "/Public/img/" + list.get(position));

        // Loads through the application context, so the request is tied to the app rather than to
        // the screen's lifecycle. The URL is Const.major + "/Public/img/" + the name.
        Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.particulars);

        holder.particulars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context; any other
                // Context throws ClassCastException on tap.
                ScaleImageView scaleImageView = new ScaleImageView((Activity) mContext);
                scaleImageView.setUrls(list, position);
                scaleImageView.create();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind ever runs against it.
        return list != null ? list.size() : 0;
    }


    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView particulars;


        public BeautyViewHolder(View view) {
            super(view);
            particulars = view.findViewById(R.id.particulars);
        }

    }
}
