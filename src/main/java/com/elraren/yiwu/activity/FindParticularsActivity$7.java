/*
 * Handler that, on message 1, fills the owning activity's post detail screen from its
 * findParticularsBean. It fills the like and tread strips, image list, author header, follow
 * button, HTML body, like and tread icons, and comment list. It writes activity fields (like_type,
 * trample_type, likeList, treadList, adapters) that the two click listeners it installs read
 * later, when tapped. findParticularsBean must be set before message 1 arrives, because most steps
 * call getData() on it with no null check.
 */
package com.elraren.yiwu.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.LabelAdapter;
import com.elraren.yiwu.Adapter.ParticularsMapAdapter;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;

import org.json.JSONException;
import org.json.JSONObject;

class FindParticularsActivity$7 extends Handler {
    final  FindParticularsActivity activity ;

    FindParticularsActivity$7(FindParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 is handled; any other message code passes through the switch with no
        // effect.
        switch (msg.what) {
            case 1:
                // Praise arrives as a string count, and any value other than exactly "0" shows the
                // like strip. The praise list is then appended to likeList; the list is not
                // cleared here, so each message 1 appends again.
                if (!activity.findParticularsBean.getData().getPraise().equals("0")) {
                    activity.	like_hsv.setVisibility(View.VISIBLE);
                    activity.	likeList.addAll(activity.findParticularsBean.getData().getFind_praise_list());
                    activity. likeItemAdapter.notifyDataSetChanged();
                } else {
                    activity.	like_hsv.setVisibility(View.GONE);
                }
                // The tread strip depends on the list itself rather than on a count: null or empty
                // hides it, and otherwise the entries are appended to treadList.
                if (activity.findParticularsBean.getData().getFind_tread_list() != null && !activity.findParticularsBean.getData().getFind_tread_list().isEmpty()) {
                    activity.	trample_hsv.setVisibility(View.VISIBLE);
                    activity.	treadList.addAll(activity.findParticularsBean.getData().getFind_tread_list());
                    activity. trampleItemAdapter.notifyDataSetChanged();
                } else {
                    activity.	trample_hsv.setVisibility(View.GONE);
                }

                // type_article is stored on the activity; nothing in this handler reads it back.
                activity.	type_article=activity.findParticularsBean.getData().getType();
                // Each message 1 builds a fresh vertical layout manager and a new adapter backed
                // by image_json, replacing whatever the image list had before.
                FullyLinearLayoutManager fullyLinearLayoutManager1 = new FullyLinearLayoutManager(activity);
                fullyLinearLayoutManager1.setOrientation(FullyLinearLayoutManager.VERTICAL);
                activity.			patticulars_img_lv.setLayoutManager(fullyLinearLayoutManager1);
                //禁止滑动
                activity.			patticulars_img_lv.setNestedScrollingEnabled(false);
                activity.			particularsMapAdapter = new ParticularsMapAdapter(activity.findParticularsBean.getData().getImage_json(), activity);
                activity.			patticulars_img_lv.setAdapter(activity.particularsMapAdapter);
                Log.e("头像地址",  Const.major + "/Public/img/" + activity.findParticularsBean.getData().getMember().getAvatar());
                RequestOptions mRequestOptions1 = new RequestOptions()
                        .error(R.mipmap.default_head)
                        .placeholder(R.mipmap.default_head);
                // The avatar URL is Const.major plus "/Public/img/" plus the avatar name, so
                // "a.png" gives major + "/Public/img/a.png". The default head image shows while
                // the image loads and on error. Passing the application context ties the load to
                // the app rather than to the activity lifecycle.
                Glide.with(activity.getApplicationContext()).load(Const.major + "/Public/img/" + activity.findParticularsBean.getData().getMember().getAvatar()).apply(mRequestOptions1).into(activity. head_portrait_iv);
                activity. time_tv.setText(activity.findParticularsBean.getData().getTime());

                activity. name_tv.setText(activity.findParticularsBean.getData().getMember().getName());

                activity.name_tv.setText(activity.findParticularsBean.getData().getMember().getName());
                activity. browse_tv.setText(activity.findParticularsBean.getData().getBrowse());
                // Labels are optional; when they are null, the grid keeps whatever adapter it
                // already had.
                if (activity.findParticularsBean.getData().getMember().getLabel() != null) {
                    LabelAdapter labelAdapter = new LabelAdapter(activity.findParticularsBean.getData().getMember().getLabel(), activity);
                    activity.			label_gv.setAdapter(labelAdapter);
                }
                activity. sex_tv.setText("LV：" + activity.findParticularsBean.getData().getMember().getLevel());
                // Only the exact strings "男" and "女" pick a background; any other sex value leaves
                // sex_ll unchanged.
                if ("男".equals(activity.findParticularsBean.getData().getMember().getSex())) {
                    activity.		sex_ll.setBackgroundResource(R.drawable.prestige_w_et);
                } else if ("女".equals(activity.findParticularsBean.getData().getMember().getSex())) {
                    activity.		sex_ll.setBackgroundResource(R.drawable.prestige_et);
                }
                activity.		followed_icon_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap posts to attentionUrl only when the logged-in user id differs
                        // from the author id; otherwise it just shows a toast.
                        if (!new LogInStatus(activity).getUserId().equals(activity.findParticularsBean.getData().getMember().getId())) {
                            Log.e("关注数据", activity.			preferences.getString("timestamp", "") + "====" +
                                    activity.			preferences.getString("timestamp", "") + "====" + activity.findParticularsBean.getData().getMember().getId());
                            // The request carries the stored timestamp (empty string if absent)
                            // and the author id as followed. Network failures reach onError, which
                            // does nothing, so the button stays as it was.
                            OkHttpClientManager.postAsyn(Const.attentionUrl,
                                    new OkHttpClientManager.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("关注返回", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String status = jsonObject.optString("status");
                                                String message = jsonObject.optString("message");
                                                // Only status "ok" switches the button to its
                                                // followed look, matching the of_attention == 1
                                                // branch below.
                                                if (status.equals("ok")) {
                                                    activity.			followed_icon_ll.setBackgroundResource(R.drawable.attention_off_bt);
                                                    activity.			followed_icon_iv.setVisibility(View.GONE);
                                                    activity.			attention_iv.setText("已关注");
                                                    activity.			attention_iv.setTextColor(ContextCompat.getColor(activity, R.color.YiWu_color_commonality13));
                                                    Toast.makeText(activity, "关注成功", Toast.LENGTH_LONG).show();


                                                } else if (status.equals("error_001") || status.equals("error_002") || status.equals("error_003")) {
                                                    // For these three error codes, the server message is
                                                    // shown only when it is non-empty.
                                                    if (!message.equals("")) {
                                                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                                    }
                                                } else if (status.equals("error_login")) {
                                                    // error_login only shows a toast, and a status
                                                    // matched by no branch gives no feedback at all.
                                                    Toast.makeText(activity, "登录状态失效 重新登录", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                // A body that is not valid JSON is only printed, and
                                                // the button is left unchanged.
                                                e.printStackTrace();

                                            }
                                        }
                                    },
                                    new OkHttpClientManager.Param("timestamp",activity.			preferences.getString("timestamp", "") ),

                                    new OkHttpClientManager.Param("followed", activity.findParticularsBean.getData().getMember().getId()));
                        } else {
                            Toast.makeText(activity, "不能关注自己哦", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                //关注状态 0 表示没有关注 1 表示已关注
                if (activity.findParticularsBean.getData().getMember().getOf_attention() == 0) {
                    // of_attention 0 gives the follow style with its icon and white text, and 1
                    // gives the followed style. Any other value leaves the button styling
                    // untouched.
                    activity.		followed_icon_ll.setBackgroundResource(R.drawable.attention_et);
                    activity.		followed_icon_iv.setImageResource(R.mipmap.followed_icon_002);
                    activity.		followed_icon_iv.setVisibility(View.VISIBLE);
                    activity.		attention_iv.setText("关注");
                    activity.		attention_iv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else if (activity.findParticularsBean.getData().getMember().getOf_attention() == 1) {
                    activity.		followed_icon_ll.setBackgroundResource(R.drawable.attention_off_bt);
                    activity.		followed_icon_iv.setVisibility(View.GONE);
                    activity.		attention_iv.setText("已关注");
                    activity.		attention_iv.setTextColor(ContextCompat.getColor(activity, R.color.YiWu_color_commonality13));
                }
                Log.e("返回的图片链接", activity.findParticularsBean.getData().getContent());

                URLImageGetter imgGetter = new URLImageGetter(activity, activity.describe_tv);
                // Raw newlines become <br /> because HTML rendering treats them as plain
                // whitespace. Html.fromHtml hands each <img> source to imgGetter, which is bound
                // to describe_tv.
                activity. describe_tv.setText(Html.fromHtml(activity.findParticularsBean.getData().getContent().replace("\n", "<br />"), imgGetter, null));

                // like_type mirrors praise_add as 0 or 1: zero gives 0 (not liked) and any nonzero
                // count gives 1. For example, praise_add 3 sets 1, so the next tap posts
                // cancelUrl.
                if (activity.findParticularsBean.getData().getPraise_add() == 0) {
                    activity. 	like_type = 0;
                    activity. 		like_iv.setBackgroundResource(R.drawable.like_001);

                } else {
                    activity. 	like_type = 1;
                    activity.		like_iv.setBackgroundResource(R.drawable.like_002);
                }
                // Tread uses its own codes, 2 and 3, rather than 0 and 1. For example, tread_add 0
                // sets 2, so a tap posts likeUrl with "1".
                if (activity.findParticularsBean.getData().getTread_add() == 0) {
                    activity. 		trample_type = 2;
                    activity. 		trample_iv.setBackgroundResource(R.drawable.trample_001);
                } else {
                    activity. 		trample_type = 3;
                    activity. 		trample_iv.setBackgroundResource(R.drawable.trample_002);
                }
                // The listeners are attached after both types are set, and they read like_type and
                // trample_type from the activity at click time, not values captured now.
                activity.	like_iv.setOnClickListener(new FindParticularsActivity$7$2(this));
                activity.trample_iv.setOnClickListener(new FindParticularsActivity$7$3(this));


                // The comment list is built last, from find_comment, by the activity's own method.
                activity.	initExpandableListView(activity.findParticularsBean.getData().getFind_comment());
                break;
        }
    }
};
