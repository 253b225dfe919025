/*
 * Binds a list of community posts into RecyclerView rows. Each row shows the author, time, an
 * optional topic, HTML content, counters, labels, an avatar and a thumbnail grid, and its taps
 * open the topic, user or post-detail screens. Like and tread taps post to the server and, on an
 * "ok" status, update both the bean's praise_add/tread_add values and the row's icons and
 * counters. The "more" arrow opens a bottom-sheet dialog kept in shared fields, and its actions
 * call blacklist, delete or addBoutique, which may shrink the list and refresh the whole adapter.
 * A user counts as logged in when the "timestamp" string in the "YiWu" preferences is non-empty,
 * and that string is sent with each request.
 */
package com.elraren.yiwu.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.CustomGridView;
import com.elraren.yiwu.Custom.FlowLayout;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.FindParticularsActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.activity.TopicShowActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so removals made by blacklist and delete also change the
 * list the caller holds.
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.BeautyViewHolder> {

    /**
     * Shared with whoever created the adapter, and mutated in place after successful blacklist or
     * delete responses.
     */
    private List<CircleAllBean.ListBean> list;
    private Context mContext;
    private String collectionUrl;
    private boolean collectionType;
    private SharedPreferences preferences;
    /**
     * Read once in the constructor and passed to the detail screen, while the like and tread
     * handlers read the preference again on every tap.
     */
    private String timestamp;
    /**
     * Shared by the like and tread handlers, and set immediately before each postAsyn call to
     * either the add endpoint or the cancel endpoint.
     */
    private String url;
    /**
     * Overwritten each time any row's arrow is tapped, so these always refer to the sheet opened
     * most recently.
     */
    private TextView blacklist_tv, cancel_tv, delete_tv, report_tv, boutique_tv;
    private View view;
    /**
     * Holds the sheet opened most recently, and is the dialog that blacklist, delete and
     * addBoutique dismiss from their response callbacks.
     */
    private Dialog dialog;
    private Handler handler = new Handler();

    /**
     * Caches the login timestamp at construction, so a login that happens later is not seen by the
     * detail-screen extras until a new adapter is built.
     */
    public FindAdapter(List<CircleAllBean.ListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        timestamp = preferences.getString("timestamp", "");
    }

    @Override
    public FindAdapter.BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false, so layout params come from the RecyclerView,
        // which does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_condition_layout, parent, false);
        BeautyViewHolder beautyViewHolder = new BeautyViewHolder(view);
        return beautyViewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        // One-element arrays let the anonymous listeners change the vote state. They are rebuilt
        // from the bean on every bind, so success handlers also write the new state back into the
        // bean.
        final int[] like_type = {0};
        final int[] trample_type = {0};

        //设置用户姓名
        holder.name_tv.setText(list.get(position).getMember().getName());

        //设置发帖时间
        holder.time_tv.setText(list.get(position).getTime());

        //设置标题
        String title=list.get(position).getTitle();
        // A null or empty title hides the topic view, and the topic click listener below still
        // gets attached.
        if (title!=null&&title.length()>0) {
            // Prefixes the title with "#  " and parses it as HTML.
            holder.topic_tv.setText(Html.fromHtml("#  " + list.get(position).getTitle()));
            holder.topic_tv.setVisibility(View.VISIBLE);
        }else {
            holder.topic_tv.setVisibility(View.GONE);
        }

        //设置内容简介
        if (list.get(position).getContent().length() > 0) {
            holder.brief_tv.setVisibility(View.VISIBLE);
            // The image getter loads inline img sources into brief_tv, so each bind creates a new
            // getter tied to this holder's text view.
            URLImageGetter myURLImageGetter = new URLImageGetter(mContext, holder.brief_tv);
            // HTML collapses raw newlines, so they are turned into br tags to keep the post's line
            // breaks; for example "a\nb" renders as two lines.
            holder.brief_tv.setText(Html.fromHtml(list.get(position).getContent().replace("\n", "<br />"), myURLImageGetter, null));
        } else {
            holder.brief_tv.setVisibility(View.GONE);
        }

        //话题点击事件
        holder.topic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TopicShowActivity.class);
                intent.putExtra("title_key", list.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });

        //实例化标签适配器
        LabelAdapter labelAdapter = new LabelAdapter(list.get(position).getMember().getLabel(), mContext);
        // Builds a new LabelAdapter from the member's labels on every bind.
        holder.label_gv.setAdapter(labelAdapter);

        //设置内容简介支持超全链接
        holder.brief_tv.setMovementMethod(LinkMovementMethod.getInstance());

        //设置浏览次数
        holder.browse_tv.setText(list.get(position).getBrowse());

        //设置评论次数
        holder.comment_tv.setText(list.get(position).getComment());

        Log.e("用户信息", list.get(position).getMember().getName()+"===点赞="+list.get(position).getPraise()+position);

        //设置点赞次数
        holder.like_tv.setText(list.get(position).getPraise());

        //设置点踩次数
        holder.tread_tv.setText(list.get(position).getTread());

        // praise_add encodes one combined vote state: 1 liked, 0 neutral, 2 neutral after a tread
        // was withdrawn, 3 trodden.
        Log.e("点赞默认状态",position+"位置"+list.get(position).getPraise_add());

        Log.e("点赞状态",""+list.get(position).getPraise_add());
        //点赞默认状态
        if (list.get(position).getPraise_add() == 1) {
            holder.like_iv.setImageResource(R.mipmap.fonts_11_0031);
            holder.tread_iv.setImageResource(R.drawable.tread_001);
            // like_type takes the value 1 or 0 here, and only 1 makes the next like tap call the
            // cancel endpoint.
            like_type[0] = list.get(position).getPraise_add();
        } else if (list.get(position).getPraise_add() == 0){
            holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
            holder.tread_iv.setImageResource(R.drawable.tread_001);
            like_type[0] = list.get(position).getPraise_add();
        }

        // A separate check from the like chain above. Values 2 and 3 set trample_type and leave
        // like_type at 0, and for any other value no icon is set here and both arrays stay 0.
        if (list.get(position).getPraise_add() == 2){
            holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
            holder.tread_iv.setImageResource(R.drawable.tread_001);
            trample_type[0]=2;
        }else if(list.get(position).getPraise_add() == 3){
            holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
            holder.tread_iv.setImageResource(R.drawable.tread_002);
            trample_type[0]=3;
        }

        //设置性别和查看等级
        holder.sex_tv.setText("LV：" + list.get(position).getMember().getLevel() + " ");

        // Picks the badge background by the sex string, and any other value leaves the background
        // unchanged.
        if ("男".equals(list.get(position).getMember().getSex())) {
            holder.sex_ll.setBackgroundResource(R.drawable.prestige_w_et);
        } else if ("女".equals(list.get(position).getMember().getSex())) {
            holder.sex_ll.setBackgroundResource(R.drawable.prestige_et);
        }

        // Only writes the bound position to the log.
        holder.sex_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("举报位置位置",""+position);
            }
        });

        //设置头像
        Log.e("头像链接",Const.major+"/Public/img/"+list.get(position).getMember().getAvatar());
        // Shows the default head image when the avatar fails to load.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_head);
        // Uses the application context, so the Glide request follows the application's lifecycle
        // rather than an activity's.
        Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getMember().getAvatar()).apply(options).into(holder.head_portrait_iv);

        //实例化缩略图适配器
        GrivAdapter breviaryAdapter = new GrivAdapter(list.get(position).getImage_json(), mContext);
        holder.breviary_gv.setAdapter(breviaryAdapter);
        // The callback always answers false.
        holder.breviary_gv.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });
        //头像点击事件
        holder.head_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the author's member id under the extra key "id".
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                intent.putExtra("id", list.get(position).getMember().getId());
                mContext.startActivity(intent);
            }
        });
        //每一个帖子的点击事件
        holder.dynamic_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = list.get(position).getId();
                Log.e("上传参数", "====" + id);
                // Sends the post id under "Id" and the cached login timestamp under "timestamp".
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("timestamp", timestamp);
                mContext.startActivity(intent);
            }
        });

        //简介点击事件
        holder.brief_tv.setOnClickListener(new View.OnClickListener() {
            // Repeats the row click so that taps on the content text also open the post detail.
            @Override
            public void onClick(View view) {
                String id = list.get(position).getId();
                Log.e("上传参数", "====" + id);
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("timestamp", timestamp);
                mContext.startActivity(intent);
            }
        });

        //设置更多点击事件
        holder.arrows_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflates a new sheet on each tap, with no root view, and stores it in the shared
                // view field.
                view = LayoutInflater.from(mContext).inflate(R.layout.forget_password_layout, null);
                //设置控件
                blacklist_tv = view.findViewById(R.id.blacklist_tv);
                cancel_tv = view.findViewById(R.id.cancel_tv);
                report_tv = view.findViewById(R.id.report_tv);
                delete_tv = view.findViewById(R.id.delete_tv);
                boutique_tv=view.findViewById(R.id.boutique_tv);

                //设置管理员可以删帖
                if (new LogInStatus(mContext).getAdmin() != null && new LogInStatus(mContext).getAdmin().equals("1"))
                {
                    delete_tv.setVisibility(View.VISIBLE);
                    boutique_tv.setVisibility(View.VISIBLE);
                }else {
                    delete_tv.setVisibility(View.GONE);
                    boutique_tv.setVisibility(View.GONE);
                }


                //启动更多布局
                dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                dialog.setContentView(view);
                // Outside taps do not close the sheet, so only cancel or a completed action
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = dialog.getWindow();
                // With bottom gravity, lp.y is measured from the bottom edge, so the full-width
                // sheet sits 20 pixels above it.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.y = 20;
                dialogWindow.setAttributes(lp);
                dialog.show();

                //举报点击事件
                report_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                        Log.e("举报位置位置",""+position);
                        dialog.dismiss();
                    }
                });
                //拉黑点击事件
                blacklist_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("拉黑位置",""+position);
                        // The sheet is not closed here, because blacklist dismisses it once the
                        // server replies.
                        blacklist(list.get(position).getMember().getId(), list.get(position).getMember().getName());
                        Log.e("拉黑用户","id"+list.get(position).getMember().getId()+"====name==="+list.get(position).getMember().getName()+"拉黑位置"+position);
                    }
                });
                // Checks admin status again at tap time before sending the delete request.
                delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断管理员身份
                        if (new LogInStatus(mContext).getAdmin() != null && new LogInStatus(mContext).getAdmin().equals("1"))
                        {
                            //删除帖子
                            delete(list.get(position).getId(),position);
                        }
                    }
                });
                // Checks admin status again at tap time before marking the post as boutique.
                boutique_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断管理员身份
                        if (new LogInStatus(mContext).getAdmin() != null && new LogInStatus(mContext).getAdmin().equals("1"))
                        {
                            //添加干货
                            addBoutique(list.get(position).getId());
                        }
                    }
                });

                //取消点击事件
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses only when the dialog is actually showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        //点赞
        holder.like_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty stored timestamp means the user is not logged in, so no request is sent
                // and the login screen opens instead.
                if (!preferences.getString("timestamp", "").equals("")) {
                    //点赞
                    Log.e("like_type", like_type[0] + "");
                    // Chooses the endpoint from the current state: like_type 1 calls the cancel
                    // URL and any other value calls the add URL.
                    if (like_type[0] != 1) {
                        //点赞添加
                        url = Const.likeUrl;
                    } else {
                        //取消点赞
                        url = Const.cancelUrl;
                    }

                    Log.e("点赞上传数据","find" + list.get(position).getId() + "==find_member====" + list.get(position).getMember().getId() + "点赞位置" + position);

                    Log.e("点赞接口", url);

                    // Type "0" marks a like, "find" is the post id and "find_member" is the author
                    // id. The tread handler posts the same fields with type "1".
                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                        // A failed request leaves the arrays, the bean and the row as they were.
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String s) {
                            Log.e("点赞返回", s);
                            // The branch depends on the status together with like_type when the
                            // response arrives: "ok" with a value other than 1 means a like was
                            // added, and "ok" with 1 means a like was removed.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("status");
                                String message = jsonObject.optString("message");
                                //判断状态信息
                                if (status.equals("ok") && like_type[0] != 1) {
                                    //设置点赞之后UI修改
                                    if (trample_type[0]==3)
                                    {
                                        // Liking clears an existing tread, so trample_type goes
                                        // from 3 to 2 and the tread counter drops, for example
                                        // from "5" to "4".
                                        trample_type[0]=2;
                                        list.get(position).setTread_add(0);
                                        // Counters are parsed from the TextView text, so it must
                                        // hold a plain integer. parseInt throws
                                        // NumberFormatException otherwise, and only JSONException
                                        // is caught here.
                                        holder.tread_tv.setText( (Integer.parseInt(holder.tread_tv.getText().toString()) - 1) + "");
                                    }
                                    // Writing 1 to the bean makes the next bind restore the liked
                                    // icon and set like_type to 1.
                                    list.get(position).setPraise_add(1);
                                    holder.like_iv.setImageResource(R.mipmap.fonts_11_0031);
                                    holder.tread_iv.setImageResource(R.drawable.tread_001);
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    // Adds one to the displayed like count, for example "12"
                                    // becomes "13".
                                    holder.like_tv.setText( (Integer.parseInt(holder.like_tv.getText().toString()) + 1) + "");
                                    like_type[0] = 1;
                                } else if (status.equals("ok") && like_type[0] == 1) {
                                    // Resets to neutral, so the next tap calls the add endpoint
                                    // again.
                                    like_type[0] = 0;
                                    //设置取消点赞之后UI修改
                                    list.get(position).setPraise_add(0);
                                    holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
                                    holder.tread_iv.setImageResource(R.drawable.tread_001);
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    holder.like_tv.setText( (Integer.parseInt(holder.like_tv.getText().toString()) - 1) + "");
                                } else if (status.equals("error_001") || status.equals("error_002")) {
                                    // Error statuses show the server message only when it is
                                    // non-empty.
                                    if (!message.equals("")) {
                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    }
                                } else if (status.equals("error_login")) {
                                    // An "error_login" status sends the user to the login screen.
                                    Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new OkHttpClientManager.Param("type", "0"), new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("find", list.get(position).getId()), new OkHttpClientManager.Param("find_member", list.get(position).getMember().getId()));
                } else {
                    //设置重新登录
                    Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
        //点踩
        holder.tread_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Applies the same login rule as the like handler.
                if (!preferences.getString("timestamp", "").equals("")) {
                    //点踩
                    if (trample_type[0] != 3) {
                        //点踩添加
                        url = Const.likeUrl;
                    } else {
                        //取消点踩
                        url = Const.cancelUrl;
                    }

                    // trample_type 3 calls the cancel URL and any other value calls the add URL;
                    // both use the same endpoints as likes, with type "1".
                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String s) {
                            Log.e("点踩返回",s);
                            //点踩
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                String status=jsonObject.optString("status");
                                String message=jsonObject.optString("message");
                                // Adding a tread also undoes a like: like_type drops to 0,
                                // praise_add to 0 and the like counter by one, before the tread
                                // state is applied.
                                if (status.equals("ok")&&trample_type[0] != 3)
                                {
                                    //上一步是点赞
                                    if (like_type[0]==1) {
                                        like_type[0] = 0;
                                        list.get(position).setPraise_add(0);
                                        holder.like_tv.setText((Integer.parseInt(holder.like_tv.getText().toString()) - 1) + "");
                                    }
                                    trample_type[0] = 3;
                                    list.get(position).setTread_add(1);
                                    // praise_add 3 lets a later bind show the tread icon and set
                                    // trample_type to 3.
                                    list.get(position).setPraise_add(3);
                                    holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
                                    holder.tread_iv.setImageResource(R.drawable.tread_002);
                                    holder.tread_tv.setText( (Integer.parseInt(holder.tread_tv.getText().toString()) + 1) + "");

                                }else if (status.equals("ok")&&trample_type[0] == 3){
                                    // Withdrawing the tread stores praise_add 2, which rebinds as
                                    // neutral with trample_type 2.
                                    trample_type[0] = 2;
                                    list.get(position).setTread_add(0);
                                    list.get(position).setPraise_add(2);
                                    holder.like_iv.setImageResource(R.mipmap.fonts_11_03);
                                    holder.tread_iv.setImageResource(R.drawable.tread_001);
                                    // Removes one from the displayed tread count, for example "3"
                                    // becomes "2".
                                    holder.tread_tv.setText((Integer.parseInt(holder.tread_tv.getText().toString()) - 1) + "");
                                }else if (status.equals("error_001") || status.equals("error_002")) {
                                    if (!message.equals("")) {
                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    }
                                } else if (status.equals("error_login")) {
                                    Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent1);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new OkHttpClientManager.Param("type", "1"), new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("find", list.get(position).getId()), new OkHttpClientManager.Param("find_member", list.get(position).getMember().getId()));

                    // Runs right after the request is queued, before any response arrives.
                    Log.e("点踩上传数据",list.get(position).getId()+"======"+list.get(position).getMember().getId());
                } else {
                    //设置重新登录
                    Toast.makeText(mContext, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });

        //跳转帖子详情进行评论
        holder.comment_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same detail screen as the row click, with an extra "comment" value
                // added.
                String id = list.get(position).getId();
                Intent intent = new Intent(mContext, FindParticularsActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("timestamp", timestamp);
                intent.putExtra("comment", "comment");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes as soon as an item is
        // removed.
        return list.size();
    }

    /**
     * Looks up every child view once per holder, so binds reuse the lookups.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        FlowLayout label_gv;
        TextView tread_tv;
        ImageView tread_iv;
        LinearLayout tread_rl, like_rl, comment_rl, sex_ll;
        TextView name_tv, time_tv, rank_iv, brief_tv, comment_tv, browse_tv, like_tv, sex_tv, topic_tv;
        CustomGridView breviary_gv;
        CircleImageView head_portrait_iv;
        RelativeLayout head_rl, dynamic_item_rl;
        ImageView like_iv, arrows_iv;

        public BeautyViewHolder(View view) {
            super(view);
            label_gv = view.findViewById(R.id.label_gv);
            tread_iv = view.findViewById(R.id.tread_iv);
            tread_tv = view.findViewById(R.id.tread_tv);
            tread_rl = view.findViewById(R.id.tread_rl);
            name_tv = view.findViewById(R.id.name_tv);
            like_rl = view.findViewById(R.id.like_rl);
            time_tv = view.findViewById(R.id.time_tv);
            brief_tv = view.findViewById(R.id.brief_tv);
            rank_iv = view.findViewById(R.id.rank_iv);
            arrows_iv = view.findViewById(R.id.arrows_iv);
            like_iv = view.findViewById(R.id.like_iv);
            like_tv = view.findViewById(R.id.like_tv);
            comment_tv = view.findViewById(R.id.comment_tv);
            browse_tv = view.findViewById(R.id.browse_tv);
            breviary_gv = view.findViewById(R.id.breviary_gv);
            sex_tv = view.findViewById(R.id.sex_tv);
            dynamic_item_rl = view.findViewById(R.id.dynamic_item_rl);
            head_rl = view.findViewById(R.id.head_rl);
            head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
            comment_rl = view.findViewById(R.id.comment_rl);
            sex_ll = view.findViewById(R.id.sex_ll);
            topic_tv = view.findViewById(R.id.topic_tv);
        }
    }

    // 使用Java反射获取資源ID
    public int getResourceId(String name) {
        // Reads a static field of R.drawable by name through reflection, so "tread_001" yields
        // that drawable's id. A missing name or any other exception returns 0.
        try {
            Class<R.drawable> drawable = R.drawable.class;
            Field field = drawable.getField(name);
            // The static field is read with a null instance and turned into an int through its
            // string form.
            return Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            return 0;
        }
    }

    public void blacklist(final String pid, final String name) {

        // Sends type "2" with the member id as "pid". On "ok" it removes every post by that
        // member, not only the tapped one.
        OkHttpClientManager.postAsyn(Const.blacklistUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("错误返回", e.toString());
            }

            @Override
            public void onResponse(String s) {
                Log.e("返回", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    //判断状态信息
                    if (status.equals("ok")) {
                        // Steps i back after each removal so the element that shifts into slot i
                        // is checked too. For example, [A, A, B] with pid A removes both A entries
                        // and keeps B.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getMember().getId().equals(pid)) {
                                Log.e("拉黑id", list.get(i).getMember().getName());
                                list.remove(i);
                                i--;
                            }
                        }
                        //这里更新数据
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "已将" + name + "加入黑名单", Toast.LENGTH_SHORT).show();

                    }else if (status.equals("error_login")) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismisses the sheet after any response, including one that fails to parse, but
                // not after a network error.
                dialog.dismiss();
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("type", "2"), new OkHttpClientManager.Param("pid", pid));
    }

    //删除帖子
    public void delete(String id, final int position) {
        // The position comes from the bind that opened the sheet, and the timestamp comes from
        // LogInStatus rather than the preferences field.
        OkHttpClientManager.postAsyn(Const.deleteInvitationUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                Log.e("删除贴子返回数据", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when a key is missing, unlike the optString
                    // calls in the other handlers, so a reply without "message" ends in the catch
                    // block.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        // Removes the item at the bound position, then closes the sheet and
                        // refreshes every row.
                        list.remove(position);
                        dialog.dismiss();
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", new LogInStatus(mContext).getLoginTime()), new OkHttpClientManager.Param("id", id));
    }

    //添加干货
    public void addBoutique(String id) {
        // Posts through OkHttpUtils rather than OkHttpClientManager. The sheet closes only on
        // "ok", so on an error it stays open and shows the server message.
        OkHttpUtils.post().url(Const.boutiqueUrl).addParams("timestamp", new LogInStatus(mContext).getLoginTime()).addParams("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("添加干货错误数据：", e.toString());
            }

            @Override
            public void onResponse(String s) {
                Log.e("添加干货返回数据：", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        dialog.dismiss();
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
