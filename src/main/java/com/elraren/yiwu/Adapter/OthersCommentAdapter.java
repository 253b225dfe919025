/*
 * Renders reply comments. Each row shows an optional image grid and a line of HTML text naming who
 * replied to whom, followed by the reply content. The HTML is built on a new background thread for
 * each bind, with an ImageGetter that downloads and shrinks any images in it, and the result is
 * posted back through mHandler. A token stored as the TextView's tag for each bind means only the
 * latest bind for a holder may set its text.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.net.URL;
import java.util.List;

public class OthersCommentAdapter extends RecyclerView.Adapter<OthersCommentAdapter.BeautyViewHolder> {
    private Context mContext;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
     * adapter must be built on the main thread for setText to run there.
     */
    private Handler mHandler = new Handler();
    private List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean> list;
    private MyOnItemClickListener onItemClickListener;

    public OthersCommentAdapter(List<FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        Log.e("\u56fe\u7247\u94fe\u63a51", Const.major + "/Public/img/" + list.get(position).getImage_json());
        Log.e("\u56fe\u7247\u5730\u5740\u957f\u5ea6", list.get(position).getImage_json().length + "");
        // A non-empty image array gets a fresh CommentGvAdapter on each bind; an empty one hides
        // the grid.
        if (list.get(position).getImage_json().length > 0) {
            holder.img_comment_gv.setVisibility(View.VISIBLE);
            CommentGvAdapter gridViewAdapter = new CommentGvAdapter(list.get(position).getImage_json(), mContext);
            holder.img_comment_gv.setAdapter(gridViewAdapter);
        } else {
            holder.img_comment_gv.setVisibility(View.GONE);
        }
        holder.conmment_item_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "\u70b9\u51fb\u8be6\u60c5\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
            }
        });
        // Html.fromHtml calls this for each img tag, on the background thread below, so the
        // blocking network read here stays off the main thread.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Log.i("RG", "source---?>>>" + source);
                // Get the source of the image and decode it
                URL url;
                Drawable d = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel, and inSampleSize 2 halves both dimensions, so
                // an 800x600 image decodes to 400x300.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 2;
                try {
                    url = new URL(source);
                    Log.i("RG", "url---?>>>" + url);
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);
                    d = new BitmapDrawable(bitmap);
                    if (d != null) {
                        // The bounds set below make a square of 1.2 times the text size whatever
                        // the image's own size; 40 px text gives (int)(40*1.2) = 48, so 48 x 48.
                        int dw = d.getIntrinsicWidth();
                        int dh = d.getIntrinsicHeight();
                        Log.e("\u83b7\u53d6\u6587\u5b57\u5927\u5c0f7", holder.conmment_item_h.getTextSize() + "");
                        // 设置显示的大小，即imageSpan的大小，通过调整这个比例实现图片大小的缩放
                        d.setBounds(0, 0, (int) ((int) holder.conmment_item_h.getTextSize() * 1.2), (int) ((int) holder.conmment_item_h.getTextSize() * 1.2));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to build the URL, open the stream or decode the bitmap returns
                    // null for that image.
                    return null;
                }
                Log.i("RG", "url---?>>>" + url);
                return d;
            }
        };
        // A new token for each bind; rebinding a recycled holder replaces the tag, so the older
        // thread's post sees a different tag and does nothing.
        final Object bindToken = new Object();
        holder.conmment_item_h.setTag(bindToken);
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                // Names are HTML-escaped so characters like < in a name show as text. The content
                // is inserted unescaped, so markup in it, including img tags, is interpreted.
                String replyName = TextUtils.htmlEncode(String.valueOf(list.get(position).getReply_member().getName()));
                String wasName = TextUtils.htmlEncode(String.valueOf(list.get(position).getWas_member().getName()));
                Spanned fromHtml = Html.fromHtml("<font color='#0066cc'>" + replyName + "</font>" + " \u56de\u590d" + " <font color='#0066cc'>" + wasName + "</font>" + " " + list.get(position).getContent(), imgGetter, null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without this check a slow download could write one reply's text into a
                        // row that now shows another.
                        if (holder.conmment_item_h.getTag() != bindToken) {
                            return;
                        }
                        Log.e("\u5355\u4e2a", list.get(position).getReply_member().getName());
                        holder.conmment_item_h.setText(fromHtml);
                    }
                });
            }
        }).start();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class BeautyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView conmment_item_h;
        GridView img_comment_gv;

        public BeautyViewHolder(View view) {
            super(view);
            conmment_item_h = view.findViewById(R.id.conmment_item_h);
            img_comment_gv = view.findViewById(R.id.img_comment_gv);
        }

        @Override
        public void onClick(View v) {
            // Forwards the layout position and the clicked view; with no listener set, the click
            // is dropped.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }
}
