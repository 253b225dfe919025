/*
 * Feeds a RecyclerView with comment rows built from a list of RemindBean.DataBean entries.
 * onCreateViewHolder inflates word_comment_item_layout and BeautyViewHolder caches its views once;
 * onBindViewHolder then fills them from the entry at the given position: the poster's name,
 * avatar, level and sex badge, the post's thumbnail and text, the time and the remark. Tapping the
 * comment area opens FindParticularsActivity for that post, passing along a timestamp kept in
 * shared preferences.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.RemindBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.FindParticularsActivity;

import java.util.List;

public class WordCommentAdapter extends RecyclerView.Adapter<WordCommentAdapter.BeautyViewHolder> {

    private Context mContext;
    private String type;
    private List<RemindBean.DataBean> list;

    private Handler handler = new Handler();
    private SharedPreferences preferences;

    public WordCommentAdapter(List<RemindBean.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.type = type;
        // Opens the private "YiWu" preferences file once per adapter; it is only read later, in
        // the click handler, to get the stored timestamp.
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.word_comment_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv, comment_tv, content_tv, prestige_tv, time_tv;//评论人、评论文本、发布内容、声望、时间
        CircleImageView head_portrait_iv;//头像
        RelativeLayout comments_section_rl;//整个评论区域
        LinearLayout sex_ll;
        ImageView thumbnail_iv;//缩略图

        public BeautyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            comment_tv = view.findViewById(R.id.comment_tv);
            content_tv = view.findViewById(R.id.content_tv);
            comments_section_rl = view.findViewById(R.id.comments_section_rl);
            sex_ll = view.findViewById(R.id.sex_ll);
            prestige_tv = view.findViewById(R.id.prestige_tv);
            time_tv = view.findViewById(R.id.time_tv);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            thumbnail_iv = view.findViewById(R.id.thumbnail_iv);

        }
    }

    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {

        holder.name_tv.setText(list.get(position).getFind_member().getName());

        RequestOptions picOptions = new RequestOptions().error(R.mipmap.default_head);
        // Image URLs are the server base in Const.major plus "/Public/img/" plus the stored file
        // name, so an avatar value "a.png" loads from major + "/Public/img/a.png"; on failure the
        // default_head image is shown.
        Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getFind_member().getAvatar()).
                apply(picOptions).into(holder.head_portrait_iv);

        // Reuses the same options, so a failed post thumbnail also falls back to default_head.
        Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getFind().getImage_json()).
                apply(picOptions).into(holder.thumbnail_iv);

        holder.time_tv.setText(list.get(position).getTime());


        holder.content_tv.setText(Html.fromHtml("<font color=" + "#3275ec" + ">" + list.get(position).getFind_member().getName()
                + "：" + "</font>" + list.get(position).getFind().getContent()));

        URLImageGetter urlImageGetter = new URLImageGetter(mContext, holder.content_tv);//实例化获取文本中图片
        // The poster's name is wrapped in a blue font tag and followed by a full-width colon;
        // newlines in the content become <br /> because Html.fromHtml ignores plain line breaks,
        // and the URLImageGetter is given the TextView so images embedded in the content can be
        // loaded into it.
        holder.content_tv.setText(Html.fromHtml("<font color=" + "#3275ec" + ">" + list.get(position).getFind_member().getName()
                        + "：" + "</font>" + list.get(position).getFind().getContent().replace("\n", "<br />"),
                urlImageGetter, null));



        // Shown as "LV：" plus the level, for example "LV：3".
        holder.prestige_tv.setText("LV：" + list.get(position).getFind_member().getLevel());

        // Only the exact strings "男" and "女" choose a badge background; any other value leaves
        // sex_ll with whatever background it already had.
        if ("男".equals(list.get(position).getFind_member().getSex())) {
            holder.sex_ll.setBackgroundResource(R.drawable.prestige_w_et);
        } else if ("女".equals(list.get(position).getFind_member().getSex())) {
            holder.sex_ll.setBackgroundResource(R.drawable.prestige_et);
        }

        //实例化获取文本中图片,换行符
        URLImageGetter urlComment = new URLImageGetter(mContext, holder.comment_tv);
        // The remark gets the same newline-to-<br /> conversion and its own image getter bound to
        // comment_tv.
        holder.comment_tv.setText(Html.fromHtml(list.get(position).getRemarks().replace("\n", "<br />"), urlComment, null));


        //点击评论区域跳转文章详情
        holder.comments_section_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                // The listener reads the list at the position captured when this row was bound,
                // and sends that post's id plus the saved timestamp, or "" if none was stored.
                intent.putExtra("Id", list.get(position).getFind().getId());
                intent.putExtra("timestamp", preferences.getString("timestamp", ""));
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly, so the list must not be replaced without
        // notifying the adapter.
        return list.size();
    }
}
