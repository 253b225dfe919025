package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.InformationBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.SwipeMenuLayout;
import com.elraren.yiwu.Custom.TipView;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.CustomerServiceActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the conversation list: sender name, last message as HTML, unread dot, time, avatar, and a
 * swipe menu with a delete action. The list is held by reference, so deleting a row also removes
 * it from the caller's list.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.BeautyViewHolder> {

    private ArrayList<InformationBean.ListBean> beans;

    private Context mContext;

    public WordAdapter(ArrayList<InformationBean.ListBean> beans, Context mContext) {
        this.beans = beans;
        this.mContext = mContext;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.word_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView beautyImage;//图片
        TextView name_tv, information_tv, time_tv, tv_delete;//姓名、信息、时间、删除
        CircleImageView head_civ;//头像
        TipView remind_tv;//对话提醒小红点
        RelativeLayout information_item;//点击布局
        SwipeMenuLayout word_sml;//侧滑布局

        public BeautyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            information_tv = view.findViewById(R.id.information_tv);
            head_civ = view.findViewById(R.id.head_civ);
            remind_tv = view.findViewById(R.id.remind_tv);
            information_item = view.findViewById(R.id.information_item);
            time_tv = view.findViewById(R.id.time_tv);
            word_sml = view.findViewById(R.id.word_sml);
            tv_delete = view.findViewById(R.id.tv_delete);

        }
    }

    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        // Swipe is enabled again on every bind because holders are recycled between rows.
        holder.word_sml.setSwipeEnable(true);

        holder.name_tv.setText(beans.get(position).getMember().getName());

        // Newlines become <br /> because Html.fromHtml treats raw line breaks as plain spaces. The
        // getter loads any <img> sources into information_tv. When content is null, the view is
        // left as it is.
        URLImageGetter urlImageGetter = new URLImageGetter(mContext, holder.information_tv);//实例化获取文本中图片
        if (beans.get(position).getContent() != null) {
            holder.information_tv.setText(Html.fromHtml(beans.get(position).getContent().replace("\n", "<br />"), urlImageGetter, null));
        }

        // The dot is hidden only when data exists and its status is not "0". Missing data or a
        // status of "0" shows it.
        if (beans.get(position).getData() != null && !beans.get(position).getData().getStatus().equals("0")) {
            holder.remind_tv.setVisibility(View.GONE);
        } else {
            holder.remind_tv.setVisibility(View.VISIBLE);
        }
        holder.time_tv.setText(beans.get(position).getDate());

        // The avatar URL is Const.major + "/Public/img/" + the avatar file name, and a failed load
        // shows default_head. Using the application context ties the Glide request to the app's
        // lifecycle, not to this screen's.
        RequestOptions picOptions = new RequestOptions().error(R.mipmap.default_head);
        Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + beans.get(position).getMember().getAvatar()).
                apply(picOptions).into(holder.head_civ);

        //聊天界面详情
        holder.information_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置为已读
                holder.remind_tv.setVisibility(View.GONE);

                // This only hides the dot in this view. A later rebind sets it again from the
                // item's status.
                Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                intent.putExtra("userId", beans.get(position).getMember().getId());
                intent.putExtra("userName", beans.get(position).getMember().getName());
                intent.putExtra("key", "聊天");
                mContext.startActivity(intent);


            }
        });

        //点击头像到 个人信息界面
        holder.head_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, UserCentreActivity.class);
                intent.putExtra("id", beans.get(position).getMember().getId());
                mContext.startActivity(intent);
            }
        });
        //删除对话
        final InformationBean.ListBean item = beans.get(position);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the login time as "timestamp" and the conversation item's own id, not the
                // member id. The row is removed only when the server answers status "ok".
                // Otherwise the server's message is shown, and network errors leave the row in
                // place.
                OkHttpClientManager.postAsyn(Const.deleteChatListUrl, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {


                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("删除列表返回数据", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            String message = object.getString("message");

                            if (status.equals("ok")) {
                                // item is the one captured at bind time. notifyDataSetChanged
                                // rebinds every row, so the rows after it get new listeners.
                                beans.remove(item);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpClientManager.Param("timestamp", new LogInStatus(mContext).getLoginTime()),
                        new OkHttpClientManager.Param("id", item.getId()));


            }
        });

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
