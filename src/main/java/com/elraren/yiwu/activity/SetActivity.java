/*
 * Settings screen that links to the profile, password, blocking, account binding, about, address,
 * authentication and feedback screens. onCreate runs init to look up views and build a reusable
 * logout confirmation dialog, then setType fetches the profile summary and authentication status.
 * That status is kept in authenticate and later picks the mode passed to AuthenticationActivity.
 * Confirming logout clears the stored timestamp, opens LoginActivity and finishes this screen;
 * onDestroy then posts a sticky EventBus event.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity {

    //个人资料
    private TextView personal_data_tv;

    //修改认证
    private TextView change_authentication_tv;

    //退出弹窗
    private View view;

    //弹窗提示标题
    private TextView title_tv;

    //弹窗提示信息
    private TextView message_tv;

    //取消弹窗
    private TextView cancel_tv;

    //确定退出弹窗
    private TextView affirm_tv;

    //认证状态
    private String authenticate;

    /**
     * Private preferences file "YiWu"; the editor is kept as a field so the logout handler can
     * clear the timestamp.
     */
    private SharedPreferences preferences;           //获取缓存
    private SharedPreferences.Editor editor;                //设置缓存

    //弹窗
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        init();
        // setType runs after init because its callback writes into views that init looks up.
        setType();
    }


    /**
     * 功能：初始化
     */
    public void init() {
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();

        //弹窗
        view = LayoutInflater.from(this).inflate(R.layout.conversion_layout, null);
        //弹窗提示标题
        title_tv = view.findViewById(R.id.title_tv);
        //弹窗提示信息
        message_tv = view.findViewById(R.id.message_tv);
        //弹窗取消
        cancel_tv = view.findViewById(R.id.cancel_tv);
        //弹窗确定
        affirm_tv = view.findViewById(R.id.affirm_tv);

        //个人资料
        personal_data_tv = findViewById(R.id.personal_data_tv);

        //认证状态
        change_authentication_tv = findViewById(R.id.change_authentication_tv);


        //弹窗
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //弹窗内容
        dialog.setContentView(view);
        //弹窗是否可从外界点击取消
        dialog.setCanceledOnTouchOutside(false);

        // Touching outside does not close this dialog, so its buttons close it; cancel only
        // dismisses it, and the same dialog is shown again on the next logout click.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SharedPreferences treats putting null as removing the key, and commit writes it
                // synchronously before the steps below.
                editor.putString("timestamp", null);
                editor.commit();
                new LogInStatus(SetActivity.this).leaveStatus();
                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                intent.putExtra("type", "退出登录");
                // The login screen gets request code 5 and "type" set to "退出登录" on this path.
                startActivityForResult(intent, 5);

                // Read with an empty default, so the log shows an empty value when the key is
                // absent.
                Log.e("退出登录后时间戳", preferences.getString("timestamp", ""));
                // Finishing right after starting the login screen means back from login does not
                // return to this settings screen.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result is logged with its request and result codes.
        Log.e("退出登录返回", requestCode + "=============================" + resultCode);
        if (requestCode == 1 && resultCode == 5) {
            if (data.equals("成功")) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sticky event stays with EventBus after posting, so a String subscriber that registers
        // later still receives "1".
        EventBus.getDefault().postSticky("1");
    }

    public void setlClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.enter_rl: //账号设置--个人资料
                Intent intent = new Intent(this, PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.enter1_rl: //账号设置--修改密码
                Intent intent1 = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.rachel_rl:
                Intent intent2 = new Intent(this, BlockActivity.class);
                startActivity(intent2);
                break;
            case R.id.account_binding_rl:   //帐号绑定
                Intent intent3 = new Intent(this, AccountBindingIntentActivity.class);
                startActivity(intent3);
                break;
            case R.id.about_us_rl: //关于
                Intent intent4 = new Intent(this, AboutActivity.class);
                startActivity(intent4);
                break;
            case R.id.site_rl:
                Intent intent5 = new Intent(this, SiteActivity.class);
                startActivity(intent5);
                break;
            case R.id.authentication_rl: //修改认证
                // "未认证", "已认证", "审核中" and "审核失败" map to compile "0" to "3"; any other value,
                // including null before setType's reply arrives, opens nothing.
                if ("未认证".equals(authenticate)) {
                    Intent intent6 = new Intent(this, AuthenticationActivity.class);
                    intent6.putExtra("compile", "0");
                    startActivity(intent6);
                } else if ("已认证".equals(authenticate)) {
                    Intent intent7 = new Intent(this, AuthenticationActivity.class);
                    intent7.putExtra("compile", "1");
                    startActivity(intent7);
                } else if ("审核中".equals(authenticate)) {
                    Intent intent8 = new Intent(this, AuthenticationActivity.class);
                    intent8.putExtra("compile", "2");
                    startActivity(intent8);
                } else if ("审核失败".equals(authenticate)) {
                    Intent intent9 = new Intent(this, AuthenticationActivity.class);
                    intent9.putExtra("compile", "3");
                    startActivity(intent9);
                }
                break;
            case R.id.feedback_rl: //意见反馈
                Intent intent10 = new Intent(this, UserFeedbackActivity.class);
                startActivity(intent10);
                break;
            case R.id.exit_rl: //退出登录
                //弹出弹窗
                title_tv.setText("温馨提示");
                message_tv.setText("确定要退出登录吗？");
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The window keeps its content width and sits in the center of the screen.
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // 将属性设置给窗体
                dialogWindow.setAttributes(lp);
                dialog.show();
                break;
        }
    }

    @Override
    public void onNetChanged(int status) {
        // Logs 0 as mobile, -1 as no network and 1 as Wi-Fi; other values are ignored.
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
     * 功能：获取资料与认证状态
     */
    public void setType() {
        // The request carries only the login timestamp, and the reply is read without checking any
        // status field.
        OkHttpClientManager.postAsyn(Const.setTypeUrl, new OkHttpClientManager.ResultCallback<String>() {
            // Failures are ignored, leaving authenticate null, so the authentication row then
            // opens nothing.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("状态数据返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The keys are read in order, so a reply with "info" but no "authenticate"
                    // updates the profile text, then throws into the catch and leaves authenticate
                    // unchanged.
                    personal_data_tv.setText(jsonObject.getString("info"));
                    authenticate = jsonObject.getString("authenticate");
                    change_authentication_tv.setText(authenticate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", new LogInStatus(this).getLoginTime()));
    }

}
