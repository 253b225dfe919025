/*
 * RecyclerView adapter for a timeline of CircleAllBean.ListBean posts, where each row shows its
 * time, its HTML content and a GrivAdapter grid of its pictures. In a run of consecutive posts
 * with equal time strings, only the first row shows the time label and sign icon. Post text is set
 * at once without pictures. A background thread then re-parses the HTML with an ImageGetter that
 * downloads each picture and posts the result back through the shared Handler, where a per-bind
 * tag token drops results for holders that were rebound meanwhile. Taps open
 * FindParticularsActivity with the post id and the "timestamp" stored in the "YiWu" preferences.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.CustomGridView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.FindParticularsActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter<UserCenterAdapter.BeautyViewHolder> {

    private List<CircleAllBean.ListBean> circleList;
    private Context mContext;
    /**
     * Created on the thread that builds the adapter, so runnables posted from the worker threads
     * run on that thread's looper, where touching views is allowed.
     */
    private Handler handler = new Handler();
    /**
     * Read at click time for the stored "timestamp" that is passed to the detail screen.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    public UserCenterAdapter(List<CircleAllBean.ListBean> circleList, Context mContext) {
        this.circleList = circleList;
        this.mContext = mContext;
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
    }

    @Override
    public UserCenterAdapter.BeautyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_center_item_layout, viewGroup, false);
        return new UserCenterAdapter.BeautyViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final UserCenterAdapter.BeautyViewHolder holder, final int i) {

        holder.time_tv.setText(circleList.get(i).getTime());
        // The post text at once; the worker below swaps in its pictures once they are fetched.
        holder.invitation_tv.setText(Html.fromHtml(circleList.get(i).getContent().replace("\n", "<br />")));
        // Position 0 always shows its time and hides the divider. Later rows compare their time
        // with the previous row: for times "A","A","B", row 1 hides time and sign, and row 2 shows
        // both again. Every branch sets all three views, so a recycled holder never keeps another
        // row's visibility.
        if (i == 0) {
            Log.e("隐藏线", "=========");
            holder.view.setVisibility(View.INVISIBLE);
            holder.sign_iv.setVisibility(View.VISIBLE);
            holder.time_tv.setVisibility(View.VISIBLE);
        } else if (i != 0 && circleList.get(i).getTime().equals(circleList.get(i - 1).getTime())) {
            holder.view.setVisibility(View.VISIBLE);
            holder.sign_iv.setVisibility(View.INVISIBLE);
            holder.time_tv.setVisibility(View.INVISIBLE);

        } else if (!circleList.get(i).getTime().equals(circleList.get(i - 1).getTime())) {
            holder.view.setVisibility(View.VISIBLE);
            holder.sign_iv.setVisibility(View.VISIBLE);
            holder.time_tv.setVisibility(View.VISIBLE);
        }
        // Called by Html.fromHtml once per img tag on the worker thread. It opens a blocking
        // network stream, which is why it must not run on the main thread.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Log.i("RG", "source---?>>>" + source);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Decodes at half width and half height in RGB_565 to cut memory, so an 800x600
                // picture becomes 400x300.
                options.inSampleSize = 2;
                URL url = null;
                Drawable drawable = null;
                try {
                    url = new URL(source);
                    Log.i("RG", "url---?>>>" + url);
                    InputStream is = url.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                    drawable = new BitmapDrawable(bitmap);

                    if (drawable != null) {
                        drawable.getIntrinsicWidth();
                        drawable.getIntrinsicHeight();
                        Log.e("获取文字大小6", "" + holder.invitation_tv.getTextSize());
                        // Pictures are sized to 1.2 times the text size so they sit inline like
                        // glyphs: a text size of 40 px gives a 48x48 box, and 41.5 px gives 41 *
                        // 1.2 = 49.2, truncated to 49.
                        drawable.setBounds(0, 0, (int) ((int) holder.invitation_tv.getTextSize() * 1.2), (int) ((int) holder.invitation_tv.getTextSize() * 1.2));

                    }
                } catch (Exception e) {
                    // Any failure (bad URL, network or decode error) returns null for that picture
                    // only, and parsing of the rest of the text carries on.
                    e.printStackTrace();
                    return null;
                }
                Log.i("RG", "url---?>>>" + url);
                return drawable;
            }
        };

        // A fresh object is made for each bind. A later bind of the same holder overwrites the
        // tag, so the identity check in the posted runnable tells whether this result still
        // belongs to the view.
        final Object bindToken = new Object();
        holder.invitation_tv.setTag(bindToken);
        new Thread(new Runnable() {
            public void run() {
                // Parsing happens here so that imageGetter's downloads block this thread rather
                // than the UI.
                final Spanned text = Html.fromHtml(circleList.get(i).getContent().replace("\n", "<br />"), imageGetter, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been recycled for another post meanwhile.
                        if (holder.invitation_tv.getTag() != bindToken) {
                            return;
                        }
                        // An empty result hides the text view. A non-empty one sets it visible
                        // again, which undoes a GONE left behind by an earlier post on a recycled
                        // holder.
                        if (text.length() > 0) {
                            holder.invitation_tv.setVisibility(View.VISIBLE);
                            if (circleList.get(i).getTitle() != null) {
                                String title = "<font >" + circleList.get(i).getTitle() + "</font>";
                            }

                            holder.invitation_tv.setText(text);
                        } else {
                            holder.invitation_tv.setVisibility(View.GONE);
                        }
                    }
                });
            }

        }).start();


        // A new grid adapter over this post's image_json list is built on every bind.
        GrivAdapter adapter = new GrivAdapter(circleList.get(i).getImage_json(), mContext);

        holder.invitation_gv.setAdapter(adapter);

        holder.invitation_gv.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });

        // The row and the text view get the same handler, so taps on the post text also open the
        // detail screen. Both use the position captured at bind time.
        holder.dynamic_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Id = circleList.get(i).getId();
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                intent.putExtra("Id", Id);
                // If no timestamp has been stored, an empty string is sent.
                intent.putExtra("timestamp", preferences.getString("timestamp", ""));
                mContext.startActivity(intent);
            }
        });
        //点击文字
        holder.invitation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Id = circleList.get(i).getId();
                Log.e("上传参数", preferences.getString("timestamp", "") + "====" + Id);
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                intent.putExtra("Id", Id);
                intent.putExtra("timestamp", preferences.getString("timestamp", ""));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return circleList.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView time_tv;//时间
        TextView invitation_tv;//帖子
        CustomGridView invitation_gv;//图片
        View view;//隐藏视图
        ImageView sign_iv;//标识
        LinearLayout dynamic_item_rl;

        public BeautyViewHolder(View view) {
            super(view);
            time_tv = view.findViewById(R.id.time_tv);
            invitation_tv = view.findViewById(R.id.invitation_tv);
            invitation_gv = view.findViewById(R.id.invitation_gv);
            this.view = view.findViewById(R.id.view);
            sign_iv = view.findViewById(R.id.sign_iv);
            dynamic_item_rl = view.findViewById(R.id.dynamic_item_rl);
        }
    }
}
