/*
 * Lists follow relationships in a RecyclerView. Depending on the tab index passed in, each row
 * shows either the followed user or the following member of each entry. Binding fills in the name
 * and avatar and wires a row tap that opens CustomerServiceActivity to chat with that user. On tab
 * 0 only, it also wires a delete icon to cancel(). cancel() posts the unfollow request and, when
 * the server answers "ok", removes the matching entry from the list it shares with the caller and
 * redraws.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.CustomerServiceActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFriendAdapter extends RecyclerView.Adapter<AttentionFriendAdapter.BeautyViewHolder> {

    /**
     * The caller's list reference is kept rather than copied, so entries that cancel() removes
     * also disappear from the caller's list.
     */
    private List<AttentionListBean.DataBean> data;
    private Activity mContext;
    private ClickListener mClickListener;
    /**
     * With 0, each row binds the entry's followed user and shows the delete icon; with any other
     * value it binds the member and hides the icon.
     */
    private int title; //区别是哪个Tab

    public AttentionFriendAdapter(List<AttentionListBean.DataBean> data, Activity context, ClickListener clickListener, int title) {
        this.data = data;
        this.mContext = context;
        this.mClickListener = clickListener;
        this.title = title;
    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_friend_layout, parent, false);
        return new BeautyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {

        String name = null;
        String image = null;

        // Both branches set the delete icon's visibility explicitly, so a recycled holder never
        // keeps the state from its previous row.
        if (title == 0) {
            name = data.get(position).getFollowed().getName();
            image = data.get(position).getFollowed().getAvatar();
            //当显示我关注的人，可以取消关注
            holder.delete_iv.setVisibility(View.VISIBLE);
        } else {
            name = data.get(position).getMember().getName();
            image = data.get(position).getMember().getAvatar();
            holder.delete_iv.setVisibility(View.GONE);
        }

        holder.name_tv.setText(name);

        //图片
        RequestOptions options = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
        // The avatar URL is the server base, then /Public/img/, then the stored file name; for a
        // name a.png it becomes major + "/Public/img/a.png". The default head shows while loading
        // and on error.
        Glide.with(mContext).load(Const.major + "/Public/img/" + image).apply(options)
                .into(holder.head_civ);

        //简介
        holder.signature_tv.setText("");

        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the row at the position captured during this bind; cancel()
                // both sends it and later searches the list for it.
                cancel(data.get(position).getId());
            }
        });

        holder.friend_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only titles 0 and 1 add userId and userName; any other value starts the chat
                // screen with only the key extra.
                Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                if (title == 0) {
                    intent.putExtra("userId", data.get(position).getFollowed().getId());
                    intent.putExtra("userName", data.get(position).getFollowed().getName());
                } else if (title == 1) {
                    intent.putExtra("userId", data.get(position).getMember().getId());
                    intent.putExtra("userName", data.get(position).getMember().getName());
                }
                intent.putExtra("key", "聊天");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        private TextView name_tv;//名称
        private TextView signature_tv;//签名
        private CircleImageView head_civ;//圆形头像
        private ImageView delete_iv;
        private RelativeLayout friend_rl;

        public BeautyViewHolder(View v) {
            super(v);
            name_tv = v.findViewById(R.id.name_tv);
            signature_tv = v.findViewById(R.id.signature_tv);
            delete_iv = v.findViewById(R.id.delete_iv);
            head_civ = v.findViewById(R.id.head_civ);
            friend_rl = v.findViewById(R.id.friend_rl);

        }
    }


    /**
     * 取消关注
     */
    public void cancel(final String id) {
        // Posts the id together with the login timestamp from LogInStatus. Failures reach an empty
        // onError, so the list stays unchanged and no message appears.
        OkHttpClientManager.postAsyn(Const.cancelAttentionUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // On "ok", removes the first entry whose id equals the sent id
                    // (TextUtils.equals also handles nulls) and redraws the whole list. If no
                    // entry matches, nothing is removed but the list is still redrawn. The server
                    // message is toasted in both branches.
                    if (status.equals("ok")) {
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.equals(id, data.get(i).getId())) {
                                data.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed body, or one with no status or message key, throws JSONException
                    // from getString; it is only printed and the row stays.
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("id", id), new OkHttpClientManager.Param("timestamp", new LogInStatus(mContext).getLoginTime()));
    }


    /**
     * The constructor stores this callback; onClick accepts any number of values of any type.
     */
    public interface ClickListener {

        void onClick(Object... values);

    }

}
