/*
 * Binds a list of chat messages to rows of one shared layout, which has a left half for received
 * messages (type 0) and a right half for sent ones (type 1). Each row shows the voice, image or
 * HTML text part that messageType selects and hides the rest. A long press opens a bottom dialog
 * whose delete action posts the message id to the server. On an "ok" reply, delete removes the
 * entry from the caller's list, closes the dialog kept in the shared field and rebinds every row.
 * Row taps go to the listener given to setItemClickListener.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Chat.Msg;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAdApter extends RecyclerView.Adapter<MsgAdApter.ViewHolder> {

    /**
     * The caller's list itself, assigned without copying; delete removes entries from it directly,
     * so the caller's list shrinks too.
     */
    private List<Msg> mMsgList;
    private Activity mContext;
    /**
     * Passed to each ViewHolder as it is created; a later change doesn't reach holders that
     * already exist.
     */
    private MyItemClickListener mItemClickListener;
    /**
     * Holds the most recently built delete dialog, so both the cancel button and a successful
     * delete response dismiss that one.
     */
    private Dialog dialog;

    /**
     * Looks up both halves of chat_item_layout once; onBindViewHolder decides which of these views
     * stay visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        CircleImageView leftHead;
        CircleImageView rightHead;
        TextView leftMsg;
        TextView rightMsg;
        LinearLayout left_voice_layout;
        LinearLayout right_voice_layout;
        ImageView right_image_iv;
        ImageView left_image_iv;
        LinearLayout left_image_ll;
        LinearLayout right_image_ll;
        LinearLayout msg_recycler_view;
        TextView right_recorder_time;
        TextView left_recorder_time;
        RelativeLayout right_rl_layout;
        RelativeLayout left_rl_layout;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            view.setOnClickListener(this);
            leftLayout = view.findViewById(R.id.left_layout);
            right_rl_layout = view.findViewById(R.id.right_rl_layout);
            left_rl_layout = view.findViewById(R.id.left_rl_layout);
            leftHead = view.findViewById(R.id.left_head);
            rightHead = view.findViewById(R.id.right_head);
            leftMsg = view.findViewById(R.id.left_msg);
            rightMsg = view.findViewById(R.id.right_msg);
            right_voice_layout = view.findViewById(R.id.right_voice_layout);
            left_voice_layout = view.findViewById(R.id.left_voice_layout);
            right_image_iv = view.findViewById(R.id.right_image_iv);
            left_image_iv = view.findViewById(R.id.left_image_iv);
            left_image_ll = view.findViewById(R.id.left_image_ll);
            right_image_ll = view.findViewById(R.id.right_image_ll);
            msg_recycler_view = view.findViewById(R.id.msg_recycler_view);
            right_recorder_time = view.findViewById(R.id.right_recorder_time);
            left_recorder_time = view.findViewById(R.id.left_recorder_time);
            rightLayout = view.findViewById(R.id.right_layout);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Reports the holder's current adapter position; nothing happens when no listener
                // was set before this holder was built.
                mListener.onItemClick(view, getPosition());
            }
        }
    }


    public MsgAdApter(List<Msg> msgList, Activity mContext) {
        mMsgList = msgList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_layout, parent, false);
        // The listener is read here, when the holder is created, so setItemClickListener must be
        // called before the list is first laid out.
        ViewHolder holder = new ViewHolder(view, mItemClickListener);
        return holder;
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * getItemViewType gives each position its own view type, so a holder is only ever rebound to
     * the same position. After a removal that position may hold another message, so the views
     * hidden below are first shown again.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Msg msg = mMsgList.get(position);
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.left_rl_layout.setVisibility(View.VISIBLE);
        holder.right_rl_layout.setVisibility(View.VISIBLE);
        holder.leftMsg.setVisibility(View.VISIBLE);
        holder.rightMsg.setVisibility(View.VISIBLE);
        holder.left_voice_layout.setVisibility(View.VISIBLE);
        holder.right_voice_layout.setVisibility(View.VISIBLE);
        holder.left_image_ll.setVisibility(View.VISIBLE);
        holder.right_image_ll.setVisibility(View.VISIBLE);
        // When a load fails, Glide shows default_head; no placeholder is set for the time while it
        // loads.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_head);
        Log.e("类型", msg.getMessageType() + "====");
        // messageType 4 keeps the voice layouts and shows the recording time rounded to the
        // nearest whole number with a trailing double quote, e.g. 3.6 shows as 4". A messageType
        // other than 2, 3 or 4, or a type other than 0 or 1, leaves every part that the reset
        // above made visible on screen.
        if (msg.getMessageType() == 4) {
            holder.right_image_ll.setVisibility(View.GONE);
            holder.left_image_ll.setVisibility(View.GONE);
            if (msg.getType() == 0) {//接受的消息
                holder.leftMsg.setVisibility(View.GONE);
                holder.right_rl_layout.setVisibility(View.GONE);
                Log.e("头像地址", Const.major + "/Public/img/" + msg.getAvatar());
                // Avatar URLs are built as Const.major + "/Public/img/" + the avatar value;
                // message images below use the same pattern with getContext_img.
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.leftHead);
                holder.right_recorder_time.setText(Math.round(mMsgList.get(position).getRecorderBean().getTime()) + "\"");//获取录音多长时间显示出来
            } else if (msg.getType() == 1) {//发出去的消息
                holder.left_rl_layout.setVisibility(View.GONE);
                holder.rightMsg.setVisibility(View.GONE);
                Log.e("接受的头像地址", Const.major + "/Public/img/" + msg.getAvatar());
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.rightHead);
                holder.left_recorder_time.setText(Math.round(mMsgList.get(position).getRecorderBean().getTime()) + "\"");//获取录音多长时间显示出来
            }
        } else if (msg.getMessageType() == 3) {//图片消息
            holder.right_voice_layout.setVisibility(View.GONE);
            holder.left_voice_layout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.right_image_iv.setVisibility(View.VISIBLE);
            if (msg.getType() == 0) {//接受的消息
                holder.right_rl_layout.setVisibility(View.GONE);
                holder.leftMsg.setVisibility(View.GONE);
                holder.left_image_iv.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.leftHead);
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getContext_img()).apply(options).into(holder.left_image_iv);
            } else if (msg.getType() == 1) {//发出去的消息
                holder.left_rl_layout.setVisibility(View.GONE);
                holder.rightMsg.setVisibility(View.GONE);
                holder.right_image_iv.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.rightHead);
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getContext_img()).apply(options).into(holder.right_image_iv);
            }
        } else if (msg.getMessageType() == 2) {//文字消息
            holder.right_voice_layout.setVisibility(View.GONE);
            holder.left_voice_layout.setVisibility(View.GONE);
            holder.right_image_ll.setVisibility(View.GONE);
            holder.left_image_ll.setVisibility(View.GONE);
            if (msg.getType() == 0) {//接受的消息
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.right_rl_layout.setVisibility(View.GONE);
                URLImageGetter urlImageGetter = new URLImageGetter(mContext, holder.leftMsg);
                holder.leftMsg.setText(Html.fromHtml(msg.getContent(), urlImageGetter, null));
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.leftHead);
            } else if (msg.getType() == 1) {//发出去的消息
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.left_rl_layout.setVisibility(View.GONE);
                URLImageGetter urlImageGetter = new URLImageGetter(mContext, holder.rightMsg);
                holder.rightMsg.setText(Html.fromHtml(msg.getContent(), urlImageGetter, null));
                Glide.with(mContext).load(Const.major + "/Public/img/" + msg.getAvatar()).apply(options).into(holder.rightHead);
            }

        }

        // position is captured at bind time; notifyDataSetChanged after a deletion rebinds the
        // rows, so each listener is set again with the shifted index.
        holder.msg_recycler_view.setOnLongClickListener(new View.OnLongClickListener() {//实现长按事件
            @Override
            public boolean onLongClick(View v) {
                // The id is read at long-press time from whatever entry sits at the captured
                // index.
                showDialog(mMsgList.get(position).getId(), position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    /**
     * Reuses forget_password_layout as an action sheet: its title becomes a prompt, blacklist_tv
     * becomes the delete action and cancel_tv closes the dialog.
     */
    public void showDialog(final String id, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forget_password_layout, null);
        TextView blacklistTv = view.findViewById(R.id.blacklist_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView reportTv = view.findViewById(R.id.report_tv);
        reportTv.setText("提 示");
        reportTv.setTextColor(mContext.getResources().getColor(R.color.YiWu_color_commonality13));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        blacklistTv.setText("删除这条消息");
        blacklistTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(id, position);
            }
        });
        // Assigned before the dialog is shown, so the click handlers above find this dialog in the
        // field when they run.
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Touches outside don't close it; only cancel or a successful delete does.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, pinned to the bottom edge and raised 20 pixels by lp.y.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Posts timestamp (the stored login time) and id as parameters to Const.deleteChatRecordsUrl;
     * the list is only touched in the response callback.
     */
    public void delete(String id, final int position) {
        Log.e("删除消息", "删除消息id" + id);
        OkHttpClientManager.postAsyn(Const.deleteChatRecordsUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("删除聊天记录", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // A status other than "ok" leaves the list and the dialog as they are; a reply
                    // that isn't JSON only prints a stack trace.
                    if (status.equals("ok")) {
                        // Removes by the index captured when the dialog opened, so the list must
                        // not change while the request is pending. The whole list is then rebound
                        // because every later position shifts down by one.
                        mMsgList.remove(position);
                        dialog.dismiss();
                        MsgAdApter.this.notifyDataSetChanged();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", new LogInStatus(mContext).getLoginTime()), new OkHttpClientManager.Param("id", id));
    }

    /**
     * 每个位置使用独立的视图类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position means holders are never shared between positions, e.g. 50
        // messages give 50 view types, each with its own recycled pool.
        return position;
    }

    /**
     * Callback for row taps; it receives the tapped item view and its adapter position.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
