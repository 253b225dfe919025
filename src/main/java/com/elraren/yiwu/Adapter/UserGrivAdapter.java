/*
 * BaseAdapter for a post's picture grid that shows at most three cells from a list of image URL
 * strings. When there are more than three, the third cell shows an overlay counting the hidden
 * pictures. Each cell displays a fixed placeholder resource, and a tap opens a ScaleImageView over
 * the whole list starting at that cell. The constructor also writes the screen size into Config's
 * static fields and builds a full-width dialog around large_icon_layout.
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

import com.elraren.yiwu.Custom.RoundImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.ScaleImageView;
import com.elraren.yiwu.base.Config;

import java.util.List;

/**
 * 动态中的图片
 */
public class UserGrivAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imageViews;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it refers to the current cell's holder only during that
     * call.
     */
    private ViewHolder holder;
    private ImageView mImageView;
    private Dialog dialog;
    private boolean isLoadAccess;

    public UserGrivAdapter(List<String> imageViews, Context mContext) {
        this.imageViews = imageViews;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Each construction overwrites Config's static screen width and height with this device's
        // pixel size.
        getDeviceDensity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.large_icon_layout, null);
        mImageView = view.findViewById(R.id.large_icon_iv);

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        //设置弹出dailog的宽度为全屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 20;
        lp.alpha=0.8f;
        //将显示图片的布局设置为dialog视图
        dialog.setContentView(view);

    }

    @Override
    public int getCount() {
        // The cell count is capped at three: five images give 3 cells, and two images give 2.
        return imageViews.size() <= 3 ? imageViews.size() : 3;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.user_gv_item_layout, null);
            holder = new ViewHolder();
            holder.breviary_riv = convertView.findViewById(R.id.breviary_riv);
            holder.breviary_rl = convertView.findViewById(R.id.breviary_rl);
            holder.quantity_tv = convertView.findViewById(R.id.quantity_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("是否执行", imageViews.size() + "===" + position);
        // Only the third cell of a list with more than three images gets the overlay, and its
        // count is the remainder: five images show "+2".
        if (imageViews.size() > 3) {
            if (position == 2) {
                holder.breviary_rl.setVisibility(View.VISIBLE);
                holder.quantity_tv.setText("+" + (imageViews.size() - 3));

            }
        }

        // Every cell shows the same placeholder resource; the URLs are used only by the viewer
        // opened on tap.
        holder.breviary_riv.setImageResource(R.mipmap.img_bg_004);

        holder.breviary_riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // or a tap throws ClassCastException.
                ScaleImageView scaleImageView = new ScaleImageView((Activity) mContext);
                // The full list is passed, not just the three visible cells, so the viewer can
                // page to the hidden pictures.
                scaleImageView.setUrls(imageViews, position);
                scaleImageView.create();
            }
        });

        return convertView;

    }

    static class ViewHolder {
        RoundImageView breviary_riv;//图片缩略图
        RelativeLayout breviary_rl;//大于3张图片
        TextView quantity_tv;//超过3张图片的数量显示

    }

    /**
     * Despite the name, this stores the display's pixel height and width rather than its density.
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
