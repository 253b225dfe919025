/*
 * Shows the user's prestige value and a rules dialog. onCreate sets the layout, init looks up the
 * views and builds the dialog, then data posts the login timestamp to the personal-center
 * endpoint. An "ok" reply is parsed with Gson into MyBean and its prestige string is written to
 * reputation_tv, while an "error_login" reply opens LoginActivity. The dialog is built once in
 * init and afterwards only shown by the rule click or dismissed by the close icon.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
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

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声望界面
 */
public class ReputationActivity extends BaseActivity {

    //声望
    private TextView reputation_tv;

    //规则
    private TextView rule_tv;

    //弹窗内容
    private View view;

    //弹窗
    private Dialog dialog;

    //关闭
    private ImageView close_iv;

    //数据
    private MyBean myBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reputation);
        // init must run before data, because the response callback writes into reputation_tv,
        // which init looks up.
        init();
        data();
    }

    private void init() {
        //声望
        reputation_tv = findViewById(R.id.reputation_tv);

        //规则
        rule_tv = findViewById(R.id.rule_tv);
        rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in init, but this only runs on a click after
                // init has finished, so it is set by then.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // With CENTER gravity, y moves the window 20 pixels away from the vertical center
                // rather than from the top edge.
                lp.y = 20;//设置Dialog纵向偏移
                // 将属性设置给窗体
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });

        /**弹窗*/
        //内容界面
        view = LayoutInflater.from(this).inflate(R.layout.layout_gz_dialog, null);
        //关闭
        close_iv = view.findViewById(R.id.close_iv);

        //弹窗
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //关闭
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Touching outside the dialog closes it as well as the close icon.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void personalClick(View view) {
        // Only rollback_iv is handled; it closes the screen, and any other view id does nothing.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }


    @Override
    public void onNetChanged(int status) {
        // Maps the status to a log line: 0 mobile, -1 no network, 1 Wi-Fi; other values are
        // ignored.
        switch (status) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            default:
                break;
        }
    }

    /**
     * 功能：获取数据
     */
    public void data() {
        Log.e("我的深港", Const.personageCenterUrl);
        OkHttpClientManager.postAsyn(Const.personageCenterUrl, new OkHttpClientManager.ResultCallback<String>() {
            // A failed request is dropped with no feedback, leaving the prestige text as laid out.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("我的个人信息返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The message value is discarded, but a reply without a "message" key throws
                    // and lands in the catch, so the prestige is not shown.
                    jsonObject.getString("message");
                    if (status.equals("ok")) {
                        Gson gson = new Gson();
                        myBean = gson.fromJson(response, MyBean.class);
                        Log.e("规则", myBean.getData().getPrestige());
                        reputation_tv.setText(myBean.getData().getPrestige());
                    } else if (status.equals("error_login")) {
                        Intent intent = new Intent(ReputationActivity.this, LoginActivity.class);
                        intent.putExtra("type", "我的");
                        // The login screen is started with request code 1 and the "type" extra set
                        // to "我的".
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", new LogInStatus(this).getLoginTime()));
    }
}
