/*
 * Shows the points screen: total points, a daily-task panel for sign-in, comments and posts, a
 * newcomer-task panel and a list of point details. onCreate wires the views and an empty detail
 * list to Integral1Adapter. data() then fires two independent asynchronous requests whose
 * callbacks fill the UI: a POST to the task endpoint and a GET to the user-centre endpoint, both
 * carrying the timestamp saved in the "YiWu" preferences. Task flags in the response set each
 * button's text, colour and clickability, and walletClick routes taps on those buttons to other
 * screens.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.DailyTask1Adapter;
import com.elraren.yiwu.Adapter.Integral1Adapter;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Bean.MyIntegralBean;
import com.elraren.yiwu.Custom.MyListView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity {

    private MyListView daily_task_mlv;//日常任务数据
    private TextView newTask_tv;//新手任务 无任务或有
    private TextView sum_tv;//日常任务 无任务或有
    private TextView agreement_tv;//协议
    private TextView report_tv;//立即签到
    private TextView comment_tv;//去评论
    private TextView issue_tv;//发帖子
    private TextView comment_number_tv;
    private TextView issue_number_tv;
    private TextView integral_tv;//总积分
    /**
     * 新手任务日常任务适配器
     */
    private DailyTask1Adapter mDailyTask1Adapter;
    private TextView perfect_tv;//完善资料
    private TextView greenhand_reward_tv;//新手打赏
    private TextView greenhand_issue1_tv;//发帖子
    /**
     * User id taken from the launching intent's "id" extra; it is concatenated into the
     * user-centre URL, where a missing extra becomes the text "null".
     */
    private String id;
    /**
     * Backing list shared with mIntegral1Adapter: the task callback appends to it and then
     * notifies the adapter, so it must stay the same instance passed to the adapter in init().
     */
    private List<MyIntegralBean.DataBean> detailList;
    /**
     * 积分明细适配器
     */
    private Integral1Adapter mIntegral1Adapter;
    private Gson gson;
    /**
     * Private "YiWu" preferences, read for the stored timestamp sent with both requests; the value
     * defaults to an empty string when none was saved.
     */
    private SharedPreferences preferences;
    private ImageView gz_iv;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        init();
        data();
    }

    private void init() {
        id = getIntent().getStringExtra("id");

        gson = new Gson();
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);

        daily_task_mlv = findViewById(R.id.daily_task_mlv);
        report_tv = findViewById(R.id.report_tv);
        comment_tv = findViewById(R.id.comment_tv);
        comment_number_tv = findViewById(R.id.comment_number_tv);
        issue_number_tv = findViewById(R.id.issue_number_tv);
        newTask_tv = findViewById(R.id.newTask_tv);
        issue_tv = findViewById(R.id.issue_tv);
        integral_tv = findViewById(R.id.integral_tv);
        greenhand_reward_tv = findViewById(R.id.greenhand_reward_tv);
        greenhand_issue1_tv = findViewById(R.id.greenhand_issue1_tv);

        gz_iv = findViewById(R.id.gz_iv);
        // The rules icon opens IntegralAgreementActivity, passing the page title as the "name"
        // extra.
        gz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyIntegralActivity.this, IntegralAgreementActivity.class);
                intent.putExtra("name", "积分规则");
                startActivity(intent);
            }
        });

        sum_tv = findViewById(R.id.sum_tv);

        perfect_tv = findViewById(R.id.perfect_tv);

        detailList = new ArrayList<>();
        // The adapter is attached while the list is still empty; rows appear only after the task
        // response arrives and notifyDataSetChanged runs.
        mIntegral1Adapter = new Integral1Adapter(detailList, MyIntegralActivity.this);
        daily_task_mlv.setAdapter(mIntegral1Adapter);
    }

    /**
     * Click handler dispatched by view id; data() turns a task button's clickability off once its
     * task is done. The newcomer post button finishes this screen after opening IssueActivity,
     * while the daily post button leaves it in the back stack. The comment button swaps to
     * MainActivity and finishes this screen.
     */
    public void walletClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.integral_store_tv://敬请期待
                Toast.makeText(this, "积分商城暂未开启", Toast.LENGTH_SHORT).show();
                break;
            case R.id.greenhand_issue1_tv: {
                Intent intent = new Intent(MyIntegralActivity.this, IssueActivity.class);
                intent.putExtra("type", "发布帖子");
                startActivity(intent);
                finish();
                break;
            }
            case R.id.issue_tv: {
                Intent intent = new Intent(MyIntegralActivity.this, IssueActivity.class);
                intent.putExtra("type", "发布帖子");
                startActivity(intent);
                break;
            }
            case R.id.comment_tv:
                startActivity(new Intent(MyIntegralActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.perfect_tv:
                startActivity(new Intent(MyIntegralActivity.this, PersonalDataActivity.class));
                break;
        }

    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the change: -1, 1 and 0 map to the no-network, Wi-Fi and mobile messages, and
        // nothing on screen changes.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;

            case 1://wifi
                Log.e("全局监听网络状态", "WIFI网络");
                break;

            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }

    /**
     * 获取所有服务数据
     */
    public void data() {
        // Task request: POSTs the saved timestamp as its only form parameter. Errors are ignored,
        // leaving the views with their layout defaults.
        OkHttpClientManager.postAsyn(Const.taskUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                Log.e("任务请求返回", s);
                try {
                    // Both keys are read with getString, so a response lacking status or message
                    // throws JSONException, is caught below and leaves the screen unchanged;
                    // message is shown only when status is not "ok".
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        // The same response text is parsed again with Gson: data becomes the
                        // detail rows, and data1 holds the task counters read below.
                        MyIntegralBean myBean = gson.fromJson(s, MyIntegralBean.class);
                        detailList.addAll(myBean.getData());
                        mIntegral1Adapter.notifyDataSetChanged();
                        // Counters from data1: qian is tested against 0 and 1, ping against 5 and
                        // shown out of 5, and fb is a String compared with "5" and shown out of 3.
                        int qian = myBean.getData1().getQiandao();
                        int ping = myBean.getData1().getPinglun();
                        String fb = myBean.getData1().getFatie();
                        int info = myBean.getData1().getInfo();
                        int fatie1 = myBean.getData1().getShoucifatie();
                        int dashang1 = myBean.getData1().getShoucidashang();
                        int tiwen1 = myBean.getData1().getShoucitiwen();
                        int huida1 = myBean.getData1().getShoucihuida();
                        int caina1 = myBean.getData1().getShoucicaina();
                        // The daily panel counts as done only when qian is 1, ping is 5 and fb is
                        // the text "5"; then all three buttons show 已完成, are disabled and get
                        // fixed counters.
                        if (qian == 1 && ping == 5 && fb.equals("5")) {
                            sum_tv.setText("您已经完成了日常任务");
                            sum_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality8));
                            report_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                            report_tv.setText("已完成");
                            comment_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                            comment_number_tv.setText("5/5");
                            comment_tv.setText("已完成");
                            issue_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                            issue_tv.setText("已完成");
                            issue_number_tv.setText("3/3");
                            report_tv.setClickable(false);
                            comment_tv.setClickable(false);
                            issue_tv.setClickable(false);
                        } else {
                            // Otherwise each daily task is judged on its own. Example: qian 1,
                            // ping 3 and fb "2" give a disabled 已签到 button, the counter 评论 （3/5）
                            // with an enabled 去评论 button, and the counter 发帖 （2/3） with an enabled
                            // 去发帖 button.
                            sum_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality5));
                            sum_tv.setText("您今天还有未完成的日常任务哦");
                            // Only 0 shows the sign-in prompt; any other value shows the signed-in
                            // state.
                            if (qian == 0) {
                                report_tv.setText("去签到");
                                report_tv.setClickable(true);
                                report_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                            } else {
                                report_tv.setText("已签到");
                                report_tv.setClickable(false);
                                report_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                            }

                            if (ping == 5) {
                                comment_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                                comment_number_tv.setText("5/5");
                                comment_tv.setText("已完成");
                                comment_tv.setClickable(false);
                            } else {
                                comment_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                                comment_number_tv.setText("评论 （" + ping + "/5）");
                                comment_tv.setClickable(true);
                                comment_tv.setText("去评论");
                            }


                            if (fb.equals("5")) {
                                issue_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                                issue_tv.setText("已完成");
                                issue_tv.setClickable(false);
                                issue_number_tv.setText("3/3");
                            } else {
                                issue_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                                issue_tv.setText("去发帖");
                                issue_tv.setClickable(true);
                                issue_number_tv.setText("发帖 （" + fb + "/3）");
                            }
                        }

                        // Newcomer summary: complete only when info, fatie1 and dashang1 are all
                        // 1. The blocks below set each button's clickability again, so every
                        // button's final state follows its own flag, and only the summary text and
                        // colour come from this block.
                        if (info == 1 && fatie1 == 1 && dashang1 == 1) {
                            greenhand_reward_tv.setClickable(false);
                            perfect_tv.setClickable(false);
                            greenhand_issue1_tv.setClickable(false);
                            newTask_tv.setText("您已经完成了新手任务");
                            newTask_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality8));
                        } else {
                            greenhand_reward_tv.setClickable(true);
                            perfect_tv.setClickable(true);
                            greenhand_issue1_tv.setClickable(true);
                            newTask_tv.setText("您还有没完成的新手任务");
                            newTask_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality5));
                        }

                        if (info == 1) {
                            perfect_tv.setText("已完善");
                            perfect_tv.setClickable(false);
                            perfect_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                        } else {
                            perfect_tv.setText("去完善");
                            perfect_tv.setClickable(true);
                            perfect_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                        }

                        if (fatie1 == 1) {
                            greenhand_issue1_tv.setText("已完成");
                            greenhand_issue1_tv.setClickable(false);
                            greenhand_issue1_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                        } else {
                            greenhand_issue1_tv.setText("去发帖");
                            greenhand_issue1_tv.setClickable(true);
                            greenhand_issue1_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                        }

                        if (dashang1 == 1) {
                            greenhand_reward_tv.setClickable(false);
                            greenhand_reward_tv.setText("已完成");
                            greenhand_reward_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality10));
                        } else {
                            greenhand_reward_tv.setClickable(true);
                            greenhand_reward_tv.setText("去打赏");
                            greenhand_reward_tv.setTextColor(getResources().getColor(R.color.YiWu_color_commonality11));
                        }

                    } else {
                        Toast.makeText(MyIntegralActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
        //个人中心数据
        OkHttpClientManager.getAsyn(Const.userCenterUrl + "/id/" + id + "/timestamp/" + preferences.getString("timestamp", ""), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    Log.e("总积分", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        MyBean myBean = gson.fromJson(s, MyBean.class);
                        // Only the total-points label is updated; a non-ok status is ignored here,
                        // while the task request shows its message instead.
                        integral_tv.setText("积分 " + myBean.getData().getTotal_integral());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
