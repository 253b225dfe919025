/*
 * Shows a holiday event screen. On creation it binds the views, wires the clicks, then fetches the
 * user's task progress and the top contributors from the server, keyed by the stored login time.
 * That single response sets almost all of the screen's state. It fills the amount and contribution
 * labels, greys out each completed task button and reveals up to three leaderboard rows. Once the
 * server's datetime passes a fixed cutoff, it also marks every task button as ended. A rules
 * dialog is built once in init and shown on each tap of the rule image.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.SpringFestivalBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class SpringFestivalActivity extends BaseActivity implements View.OnClickListener {
    private TextView moner_tv, contribute_tv, name1_tv, name2_tv, name3_tv, contribute1_tv, contribute2_tv, contribute3_tv;//个人数据
    private ImageView rule_iv, one_iv, two_iv, three_iv, rollback_iv;
    private TextView sign_tv, post_tv, comment_bt_tv, invite_tv;//四种状态和完成状态以及结束状态
    /**
     * Built once in init with the inflated spring_layout as its content and reused for every show,
     * so the rules layout is inflated only once per activity instance.
     */
    private Dialog dialog;//显示的规则弹框
    private View view;//弹框的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spring_festival);
        // init must run before initClick and initData, because both use the view fields it
        // assigns; reordering these calls would leave them working on null fields.
        init();
        initClick();
        initData();
    }

    /**
     * rule_iv is not registered here because init gives it its own listener that opens the dialog;
     * one_iv to three_iv never get click listeners.
     */
    private void initClick() {
        sign_tv.setOnClickListener(this);
        post_tv.setOnClickListener(this);
        comment_bt_tv.setOnClickListener(this);
        invite_tv.setOnClickListener(this);
        rollback_iv.setOnClickListener(this);
    }

    private void init() {
        moner_tv = findViewById(R.id.moner_tv);
        contribute_tv = findViewById(R.id.contribute_tv);
        name1_tv = findViewById(R.id.name1_tv);
        name2_tv = findViewById(R.id.name2_tv);
        name3_tv = findViewById(R.id.name3_tv);
        contribute1_tv = findViewById(R.id.contribute1_tv);
        contribute2_tv = findViewById(R.id.contribute2_tv);
        contribute3_tv = findViewById(R.id.contribute3_tv);
        rule_iv = findViewById(R.id.rule_iv);
        one_iv = findViewById(R.id.one_iv);
        two_iv = findViewById(R.id.two_iv);
        three_iv = findViewById(R.id.three_iv);
        rollback_iv = findViewById(R.id.rollback_iv);
        // The RESOURCE strategy stores the decoded rule image on disk rather than the source data,
        // so later loads of the same drawable can skip decoding.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.rule_icon).apply(requestOptions).into(rule_iv);

        sign_tv = findViewById(R.id.sign_tv);
        post_tv = findViewById(R.id.post_tv);
        comment_bt_tv = findViewById(R.id.comment_bt_tv);
        invite_tv = findViewById(R.id.invite_tv);
        //弹框
        view = LayoutInflater.from(this).inflate(R.layout.spring_layout, null);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // The window settings are reapplied on every tap before showing: centered gravity, full
        // parent width and a y offset of 20, on top of whatever ActionSheetDialogStyle defines.
        rule_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.y = 20;   //设置Y轴偏移量
                dialogWindow.setAttributes(lp);
                dialog.show();//显示对话框
            }
        });
    }

    /**
     * The GET is asynchronous and the callback runs later, so every view update happens in
     * onResponse. onError is empty, so a failed request leaves the layout's default texts and
     * button states untouched.
     */
    private void initData() {//获取自己的完成情况以及所有人的贡献
        Log.e("春节活动链接", Const.chunjieUrl + "/timestamp/" + new LogInStatus(this).getLoginTime());
        OkHttpClientManager.getAsyn(Const.chunjieUrl + "/timestamp/" + new LogInStatus(this).getLoginTime(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String Response) {
                Log.e("春节活动时间戳", Response);
                try {
                    JSONObject object = new JSONObject(Response);
                    String status = object.optString("status");
                    String message = object.optString("message");
                    // Any status other than error_login counts as logged in, including a missing
                    // key, because optString returns an empty string for absent keys. The
                    // error_login branch shows the server message, opens LoginActivity and
                    // finishes this screen.
                    if (status != null && !status.equals("error_login")) {
                        SpringFestivalBean springFestivalBean = new Gson().fromJson(Response, SpringFestivalBean.class);
                        if (springFestivalBean.getMy_contribution() != null) {
                            contribute_tv.setText("我的贡献：" + springFestivalBean.getMy_contribution().toString());
                        }
                        // The displayed amount is 1000.0 plus total_amount, converted through
                        // double-to-string. A total_amount of 250.5 shows 1250.5, and 0 shows
                        // 1000.0.
                        double v = 1000.0 + springFestivalBean.getTotal_amount();
                        moner_tv.setText(v + "");
                        // Each task counts as done at a fixed value: qiandao equal to the int 1,
                        // fatie equal to the string "5" and pinglun equal to the int 5. A done
                        // button gets the off background, white text and the completed label, and
                        // it is made unclickable, so onClick no longer fires for it.
                        if (springFestivalBean.getData().getQiandao() == 1) {
                            sign_tv.setBackgroundResource(R.drawable.accomplish_bt_off);
                            sign_tv.setTextColor(getResources().getColor(R.color.white));
                            sign_tv.setClickable(false);
                            sign_tv.setText("已完成");
                        }
                        if (springFestivalBean.getData().getFatie().equals("5")) {
                            post_tv.setBackgroundResource(R.drawable.accomplish_bt_off);
                            post_tv.setTextColor(getResources().getColor(R.color.white));
                            post_tv.setClickable(false);
                            post_tv.setText("已完成");
                        }
                        if (springFestivalBean.getData().getPinglun() == 5) {
                            comment_bt_tv.setBackgroundResource(R.drawable.accomplish_bt_off);
                            comment_bt_tv.setTextColor(getResources().getColor(R.color.white));
                            comment_bt_tv.setClickable(false);
                            comment_bt_tv.setText("已完成");
                        }
                        //大于等于1的时候
                        if (springFestivalBean.getList() != null && springFestivalBean.getList().size() >= 1) {
                            // The three size checks run in order, and each later one overwrites
                            // the medal visibilities, so the final state matches the list size.
                            // One entry shows only one_iv, two entries show one_iv and two_iv, and
                            // three or more show all three. A null or empty list leaves names and
                            // medals as the layout defines them.
                            name1_tv.setText(springFestivalBean.getList().get(0).getMember().getName());
                            contribute1_tv.setText(springFestivalBean.getList().get(0).getSum_contribution());
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.GONE);
                            three_iv.setVisibility(View.GONE);
                        }
                        //大于等于2的时候
                        if (springFestivalBean.getList() != null && springFestivalBean.getList().size() >= 2) {
                            name2_tv.setText(springFestivalBean.getList().get(1).getMember().getName());
                            contribute2_tv.setText(springFestivalBean.getList().get(1).getSum_contribution());
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.VISIBLE);
                            three_iv.setVisibility(View.GONE);
                        }
                        //大于等于3的时候
                        if (springFestivalBean.getList() != null && springFestivalBean.getList().size() >= 3) {
                            name3_tv.setText(springFestivalBean.getList().get(2).getMember().getName());
                            contribute3_tv.setText(springFestivalBean.getList().get(2).getSum_contribution());
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.VISIBLE);
                            three_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(SpringFestivalActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SpringFestivalActivity.this, LoginActivity.class);//跳转登录页面
                        startActivity(intent);
                        finish();
                    }
                    // This check runs after either branch above. optInt yields 0 when datetime is
                    // absent, and 0 never exceeds the cutoff. Past the cutoff all four buttons,
                    // invite included, switch to the over style, which replaces any completed look
                    // set earlier.
                    int timestamp = object.optInt("datetime");
                    if (timestamp > 1549900800) {
                        //活动结束
                        sign_tv.setBackgroundResource(R.drawable.accomplish_bt_over);
                        sign_tv.setTextColor(getResources().getColor(R.color.white));
                        sign_tv.setClickable(false);
                        sign_tv.setText("已结束");
                        post_tv.setBackgroundResource(R.drawable.accomplish_bt_over);
                        post_tv.setTextColor(getResources().getColor(R.color.white));
                        post_tv.setClickable(false);
                        post_tv.setText("已结束");
                        comment_bt_tv.setBackgroundResource(R.drawable.accomplish_bt_over);
                        comment_bt_tv.setTextColor(getResources().getColor(R.color.white));
                        comment_bt_tv.setClickable(false);
                        comment_bt_tv.setText("已结束");
                        invite_tv.setBackgroundResource(R.drawable.accomplish_bt_over);
                        invite_tv.setTextColor(getResources().getColor(R.color.white));
                        invite_tv.setClickable(false);
                        invite_tv.setText("已结束");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON already fails in the JSONObject constructor,
                    // before any view is touched, and the error is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Launches this screen from any caller with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SpringFestivalActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The sign and comment buttons just close the screen, like the back image. The post button
        // opens IssueActivity with the type extra 发布帖子, and the invite button opens
        // InviteActivity.
        switch (v.getId()) {
            case R.id.sign_tv:
                finish();
                break;
            case R.id.post_tv://跳转发帖
                Intent intent_issue = new Intent(this, IssueActivity.class);
                intent_issue.putExtra("type", "发布帖子");
                startActivity(intent_issue);
                break;
            case R.id.comment_bt_tv:
                finish();
                break;
            case R.id.invite_tv://跳转邀请
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.rollback_iv://返回
                finish();
                break;

        }
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(int statusCode) {
    }
}
