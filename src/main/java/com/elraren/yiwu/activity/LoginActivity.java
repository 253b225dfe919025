/*
 * Phone-and-password login screen. On entry the stored login state is cleared, and two text
 * watchers track field lengths so the login button is clickable only while both fields hold text.
 * loginClick validates the input, posts it to Const.LogUrl, and on an "ok" response saves
 * timestamp, userid and useradmin through LogInStatus. It then returns result code 2 with type
 * "成功" and finishes. Other controls open registration or password recovery, or close with type
 * "失败".
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Util.NumberDetermine;
import com.elraren.yiwu.Utils.LogInStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ImageView ship_iv;
    private EditText accounts_et;// 账号
    private EditText password_et; //密码
    private TextView login_bt; //登录按钮

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Field lengths cached by the watchers; -1 means the field has not changed yet, which the
     * enable check treats the same as empty.
     */
    private int accounts_state = -1;
    private int ps_state = -1;
    /**
     * Overwritten from the launching intent's "type" extra and null when that extra is absent;
     * only "关注" changes the close behaviour.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //退出登录
        new LogInStatus(this).leaveStatus();

        // init must run before incident, because the watchers are attached to EditTexts that init
        // looks up.
        init();
        incident();
    }

    private void incident() {
        accounts_et.addTextChangedListener(new TextWatcher() {
            private int fontCount;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher updates only its own length and reads the other's cached value;
                // e.g. a 6-character password with the account still at -1 keeps the button
                // disabled.
                accounts_state = s.length();
                Log.e("帐号长度", ps_state + "=++++" + accounts_state);
                if (ps_state > 0 && accounts_state > 0) {
                    login_bt.setBackgroundResource(R.drawable.login_bt);
                    login_bt.setClickable(true);
                } else {
                    login_bt.setBackgroundResource(R.drawable.login001_et);
                    login_bt.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the account watcher, so typing in either field re-evaluates the same
                // rule.
                ps_state = s.length();
                Log.e("帐号长度", ps_state + "=++++" + accounts_state);
                if (ps_state > 0 && accounts_state > 0) {
                    login_bt.setBackgroundResource(R.drawable.login_bt);
                    login_bt.setClickable(true);
                } else {
                    login_bt.setBackgroundResource(R.drawable.login001_et);
                    login_bt.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void init() {
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        type = getIntent().getStringExtra("type");

        ship_iv = findViewById(R.id.ship_iv);
        // 为ImageView加载动画效果
        Animation mLaunchAnimation = AnimationUtils.loadAnimation(this,
                R.anim.home_animation);
        ship_iv.startAnimation(mLaunchAnimation);
        editor = preferences.edit();
        accounts_et = findViewById(R.id.accounts_et);
        password_et = findViewById(R.id.password_et);
        login_bt = findViewById(R.id.login_bt);
    }

    public void loginClick(View view) {
        switch (view.getId()) {
            case R.id.login_bt:// 登录
                final String accounts = accounts_et.getText().toString();
                final String password = password_et.getText().toString();
                Log.e("点击登录", "点击登录");
                // Checks run in order: a non-empty phone accepted by
                // NumberDetermine.isChinaPhoneLegal, then a password of at least 6 characters;
                // e.g. a valid phone with password "12345" shows the password toast and sends
                // nothing.
                if (!accounts.equals("") && NumberDetermine.isChinaPhoneLegal(accounts)) {
                    if (password.length() >= 6) {
                        // Posts the form parameters "phone" and "password" exactly as typed,
                        // without trimming.
                        OkHttpClientManager.postAsyn(Const.LogUrl, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String success) {
                                Log.e("登录返回", success);
                                try {
                                    JSONObject object = new JSONObject(success);
                                    String status = object.optString("status");
                                    String message = object.optString("message");
                                    // Only status "ok" counts as success; any other value,
                                    // including "" when status is missing, takes the failure
                                    // branch.
                                    if (status.equals("ok")) {

                                        String timestamp = object.optString("timestamp");
                                        String userid = object.optString("userid");
                                        String useradmin = object.optString("useradmin");
                                        //保存登录状态
                                        new LogInStatus(LoginActivity.this).existStatus(timestamp, userid, useradmin);
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "成功");
                                        // Callers get result code 2 for both outcomes and tell
                                        // them apart by the "type" extra.
                                        setResult(2, intent);
                                        finish();

                                    } else {
                                        //登录失败
                                        new LogInStatus(LoginActivity.this).leaveStatus();
                                        // On failure the result is set but the activity is not
                                        // finished, so the user can retry; the toast appears only
                                        // when the server sent a non-empty message.
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "失败");
                                        setResult(2, intent);
                                        if (!message.equals("")){
                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                                        }
                                    }

                                } catch (JSONException e) {
                                    // A response that is not valid JSON is only printed; no result
                                    // is set and no toast is shown.
                                    e.printStackTrace();
                                }
                            }
                        }, new OkHttpClientManager.Param("phone", accounts),
                                new OkHttpClientManager.Param("password", password));
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的密码", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.enroll_tv:// 注册帐号
                startActivity(new Intent(LoginActivity.this, SignInActivity.class));
                break;
            case R.id.forget_tv:// 忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));

                break;

            case R.id.close_iv:// 关闭当前窗体
                // When opened with type "关注", closing also sends the local broadcast
                // android.yiwu.attention with extra "attention" before returning the failure
                // result.
                if (type != null && type.equals("关注")) {
                    Intent broadcast = new Intent("android.yiwu.attention");
                    broadcast.putExtra("attention", "attention");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                    localBroadcastManager.sendBroadcast(broadcast);
                }
                Intent intent = new Intent();
                intent.putExtra("type", "失败");
                setResult(2, intent);
                finish();

                break;

        }

    }

    @Override
    public void onNetChanged(int isnet) {
        // Codes other than -1, 0 and 1 are ignored.
        switch (isnet){

            case -1://没有网络
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1://WIFI网络
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
