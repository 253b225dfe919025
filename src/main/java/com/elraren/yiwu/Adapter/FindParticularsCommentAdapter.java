/*
 * Renders the comments of a detail page, one row per FindCommentBean. Each row shows the author's
 * avatar (loaded from Const.major plus "/Public/img/"), name, admin text and time; it nests an
 * OthersCommentAdapter list for the replies, and shows attached images through CommentGvAdapter
 * only when image_json is non-empty. The comment body is HTML parsed on a new thread, with an
 * ImageGetter that downloads every inline image; the parsed text is posted back to the main thread
 * through the shared Handler. A token set on the text view at each bind discards results meant for
 * a row that has since been rebound. Tapping the header opens UserCentreActivity.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.net.URL;
import java.util.List;

public class FindParticularsCommentAdapter extends RecyclerView.Adapter<FindParticularsCommentAdapter.BeautyViewHolder> {

    private List<FindParticularsBean.DataBean.FindCommentBean> list;
    private Context mContext;
    /**
     * Built with no Looper argument, so it posts to the thread that created the adapter, normally
     * the main thread, where touching views is allowed.
     */
    private Handler handler = new Handler();

    /**
     * 集合的构造函数
     *
     * @param img 集合
     */

    public FindParticularsCommentAdapter(List<FindParticularsBean.DataBean.FindCommentBean> img, Context mContext) {
        this.list = img;
        this.mContext = mContext;
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView like_tv;
        TextView time_tv;
        CircleImageView head_portrait_iv;
        RecyclerView comment_list;    //评论
        TextView comment_item_tv;    //评论
        RelativeLayout head_w_rl;
        GridView img_comment_gv;
        LinearLayout like_ll;

        public BeautyViewHolder(View view) {
            super(view);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            name_tv = view.findViewById(R.id.name_tv);
            like_tv = view.findViewById(R.id.like_tv);
            time_tv = view.findViewById(R.id.time_tv);
            comment_list = view.findViewById(R.id.comment_list);
            comment_item_tv = view.findViewById(R.id.comment_item_tv);
            head_w_rl = view.findViewById(R.id.head_w_rl);
            img_comment_gv = view.findViewById(R.id.img_comment_gv);
            like_ll = view.findViewById(R.id.like_ll);
        }

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.particulars_comment_item, parent, false);
        BeautyViewHolder holder = new BeautyViewHolder(view);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        Log.e("图片链接", Const.major + "/Public/img/" + list.get(position));
        // Only an error image is set, so an avatar that fails to load shows default_head.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head);

        // Loads through the application context, so the request is not tied to an Activity's
        // lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(Const.major + "/Public/img/" + list.get(position).getMember().getAvatar())
                .apply(options)
                .into(holder.head_portrait_iv);
        holder.name_tv.setText(list.get(position).getMember().getName());
        holder.like_tv.setText(list.get(position).getMember().getAdmin());
        holder.time_tv.setText(list.get(position).getTime());

        // A new layout manager and reply adapter are created on every bind, so a recycled row
        // always shows this comment's own replies.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        //设置，管理器
        holder.comment_list.setLayoutManager(manager);
        Log.e("单个", "" + list.get(position).getFind_comment_reply().size());
        OthersCommentAdapter adapter = new OthersCommentAdapter(list.get(position).getFind_comment_reply(), mContext);
        holder.comment_list.setAdapter(adapter);
        // The position given here is the reply's index in the nested list and hides the outer
        // comment position; the click only shows a toast.
        adapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Toast.makeText(mContext, "点击回复", Toast.LENGTH_SHORT).show();
            }
        });

        // The like area only shows a toast; no like state is changed.
        holder.like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "点赞别人的回复", Toast.LENGTH_SHORT).show();
            }
        });

        // Html.fromHtml calls this once for each img tag; it runs on the worker thread started
        // below, which is why it can open a network stream directly.
        final Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Log.i("RG", "source---?>>>" + source);
                // RGB_565 uses 2 bytes per pixel and inSampleSize 2 halves each side, so a 400x400
                // source decodes to 200x200 in 80,000 bytes instead of 640,000 at full size in
                // ARGB_8888.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565; //设置位图解码器
                options.inSampleSize = 2;//设定图片大小,数越大图片越小
                URL url;
                Drawable d;
                // Any failure, whether a bad URL, an I/O error or a failed decode, is caught, and
                // null is returned for that image.
                try {
                    url = new URL(source);
                    Log.i("RG", "url---?>>>" + url);
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);//解码
                    d = new BitmapDrawable(bitmap);
                    if (d != null) {
                        d.getIntrinsicWidth();
                        d.getIntrinsicHeight();//获取源图片的宽度和高度
                        Log.e("获取文字大小3", "" + holder.comment_item_tv.getTextSize());
                        // The drawable is forced into a square 1.2 times the text size so it sits
                        // inline like a glyph; with 40px text the bounds are 48x48, whatever the
                        // source size.
                        d.setBounds(0, 0, (int) ((int) holder.comment_item_tv.getTextSize() * 1.2), (int) ((int) holder.comment_item_tv.getTextSize() * 1.2));//设置图片的宽度和高度
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                Log.i("RG", "url---?>>>" + url);
                return d;
            }
        };
        //在后台线程解析评论内容(含网络图片),再回到主线程显示
        final Object bindToken = new Object();
        holder.comment_item_tv.setTag(bindToken);
        // Clears the previous row's text so a recycled view shows nothing stale while the new
        // content is parsed.
        holder.comment_item_tv.setText(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Newlines become <br /> because HTML parsing would otherwise collapse them; the
                // parse runs off the main thread because the image getter does network I/O.
                final Spanned fromHtml = Html.fromHtml(list.get(position).getContent().replace("\n", "<br />"), imageGetter, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared by identity: a later bind replaces the tag with a new Object,
                        // so a result from an earlier bind fails this check and is dropped.
                        if (holder.comment_item_tv.getTag() == bindToken) {
                            holder.comment_item_tv.setText(fromHtml);
                        }
                    }
                });
            }
        }).start();

        // The null check comes before the length test; a missing or empty array hides the grid and
        // detaches its adapter, so a recycled row does not keep showing the previous comment's
        // images.
        if (list.get(position).getImage_json()!=null&&list.get(position).getImage_json().length > 0) {
            holder.img_comment_gv.setVisibility(View.VISIBLE);
            CommentGvAdapter imageAdapter = new CommentGvAdapter(list.get(position).getImage_json(), mContext);
            holder.img_comment_gv.setAdapter(imageAdapter);
        } else {
            holder.img_comment_gv.setVisibility(View.GONE);
            holder.img_comment_gv.setAdapter(null);
        }
        // The Intent carries no extras, so the activity opens the same way whichever header is
        // tapped.
        holder.head_w_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
