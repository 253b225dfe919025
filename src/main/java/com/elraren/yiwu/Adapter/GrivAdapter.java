/*
 * Backs a thumbnail grid of at most three cells for a list of image paths, each loaded from
 * Const.major plus "/Public/img/". When there are more than three paths, the third cell shows a
 * "+N" count of the rest. Tapping a thumbnail opens a ScaleImageView over the whole list, starting
 * at that index, which requires the context to be an Activity. The constructor also writes the
 * screen size into Config's static fields and builds a dialog holding the large_icon_layout view.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Custom.RoundImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.ScaleImageView;
import com.elraren.yiwu.base.Config;

import java.util.List;

public class GrivAdapter extends BaseAdapter {

    /**
     * The full path list; only the first three are shown as cells, but all of them are passed to
     * the viewer on tap.
     */
    private List<String> imageViews;
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder holder;
    private ImageView mImageView;
    private Dialog dialog;
    private boolean isLoadAccess;
    public GrivAdapter(List<String> list, Context mContext) {
        super();
        this.imageViews = list;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // Runs in the constructor, so Config.EXACT_SCREEN_HEIGHT and EXACT_SCREEN_WIDTH hold the
        // current display size as soon as any GrivAdapter exists.
        getDeviceDensity();
        View v = LayoutInflater.from(this.mContext).inflate(
                R.layout.large_icon_layout, null);
         mImageView = v.findViewById(R.id.large_icon_iv);
        // 实例化Dialog
        dialog = new Dialog(this.mContext,
                R.style.ActionSheetDialogStyle);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 20; // 新位置Y坐标
        lp.alpha = 0.8f; // 透明度
        dialog.setContentView(v);
    }

    @Override
    public int getCount() {
        if (imageViews != null) {
            // Capped at three cells: five paths give 3, two paths give 2, and a null list gives 0.
            return imageViews.size() > 3 ? 3 : imageViews.size();
        } else {
            return  0;
        }

    }

    @Override
    public Object getItem(int position) {
        return imageViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; the holder kept in the tag lets reuse
        // skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_layout, null);
            holder = new ViewHolder();
            holder.breviary_riv = convertView.findViewById(R.id.breviary_riv);
            holder.breviary_rl = convertView.findViewById(R.id.breviary_rl);
            holder.quantity_tv = convertView.findViewById(R.id.quantity_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("是否执行", imageViews.size() + "===" + position);
        // 超过3张时,在第3格上显示剩余数量
        if (imageViews.size()>3) {
            // Position 2 is the third and last visible cell; with five paths it shows "+2".
            if(position==2){
                holder.breviary_rl.setVisibility(View.VISIBLE);
                holder.quantity_tv.setText("+"+(imageViews.size()-3));
            }
        }
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);

        // Each cell loads its own path through the application context, fading in when the image
        // arrives.
        Glide.with(mContext.getApplicationContext())
                .load(Const.major + "/Public/img/" + imageViews.get(position)).transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.breviary_riv);
        // The cell index is also a valid index into the full list, because cells 0 to 2 map to the
        // first three paths.
        holder.breviary_riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException when a thumbnail is tapped.
                ScaleImageView scaleImageView=new ScaleImageView((Activity) mContext);
                scaleImageView.setUrls(imageViews,position);
                scaleImageView.create();
            }
        });
        return convertView;
    }
    /**
     * Reads the current display metrics in pixels and stores them in Config's shared static
     * fields, replacing any values stored earlier.
     */
    protected void getDeviceDensity() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        Config.EXACT_SCREEN_HEIGHT = heightPixels;
        Config.EXACT_SCREEN_WIDTH = widthPixels;
    }
    static class ViewHolder {
        RoundImageView breviary_riv;
        RelativeLayout breviary_rl;
        TextView quantity_tv;
    }


}
