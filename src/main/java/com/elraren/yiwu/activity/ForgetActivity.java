/*
 * Resets a forgotten password in two steps. Requesting a code first validates the phone, then
 * opens an image-captcha dialog whose picture is loaded from IdentifyingCodeUrl using the phone,
 * ip and mac. Submitting the captcha posts to GetCodeUrl; on "ok" the returned yzm_id is stored in
 * the "YiWu" preferences, a 60-second countdown starts on code_tv, and the dialog closes.
 * Confirming checks all fields and posts the phone, the stored yzm_id, the SMS code and the new
 * password to changePasswordUrl. The screen finishes on "ok".
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.GetIP;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.Random;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Util.NumberDetermine;
import com.elraren.yiwu.Utils.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：手机号 + 图片验证码 + 短信验证码，设置新密码
 */
public class ForgetActivity extends BaseActivity {

    private EditText phone_et, verification_et, password_et, confirm_password_et;
    private TextView code_tv;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Runs 60000 ms with 1000 ms ticks on code_tv, keeping it unclickable until it finishes.
     */
    private TimeCount time;
    /**
     * Both are read once in init and reused in the captcha address and the SMS request.
     */
    private String IP, mac;
    /**
     * Built once and reused. showImgDialog sizes it and reloads the picture on every open.
     */
    private Dialog imgDialog;
    private EditText imgCode_et;
    private ImageView imgCode_iv;
    private Button imgCode_bt;
    private CircleImageView imgFlushCode_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        init();
    }

    private void init() {
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        IP = GetIP.getId(this);
        mac = GetIP.id(getApplicationContext());

        phone_et = findViewById(R.id.phone_et);//手机号
        verification_et = findViewById(R.id.verification_et);//验证码
        password_et = findViewById(R.id.password_et);//新密码
        confirm_password_et = findViewById(R.id.confirm_password_et);//确认密码
        code_tv = findViewById(R.id.code_tv);//获取验证码
        time = new TimeCount(60000, 1000, code_tv);

        //图片验证码
        View imgView = LayoutInflater.from(this).inflate(R.layout.identifying_code_layout, null);
        // These views belong to the dialog's layout, so they are found on the inflated view, not
        // on the activity.
        imgCode_et = imgView.findViewById(R.id.imgCode_et);
        imgCode_iv = imgView.findViewById(R.id.imgCode_iv);
        imgCode_bt = imgView.findViewById(R.id.imgCode_bt);
        imgFlushCode_iv = imgView.findViewById(R.id.imgFlushCode_iv);
        imgDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        imgDialog.setContentView(imgView);
        // Tapping outside closes the dialog without sending anything.
        imgDialog.setCanceledOnTouchOutside(true);
    }

    public void forgetClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
            // TimeCount keeps code_tv unclickable while counting, so a new code can't be requested
            // during the 60 seconds.
            case R.id.code_tv://获取验证码
                final String phone = phone_et.getText().toString();
                if (phone.equals("")) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (!NumberDetermine.isChinaPhoneLegal(phone)) {
                    Toast.makeText(getApplicationContext(), "手机号错误", Toast.LENGTH_LONG).show();
                } else {
                    showImgDialog(phone);
                }
                break;
            case R.id.affirm_bt://确认修改
                String phone1 = phone_et.getText().toString();
                String code = verification_et.getText().toString();
                String password = password_et.getText().toString();
                String confirm = confirm_password_et.getText().toString();
                if (phone1.equals("")) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (!NumberDetermine.isChinaPhoneLegal(phone1)) {
                    Toast.makeText(getApplicationContext(), "手机号错误", Toast.LENGTH_LONG).show();
                } else if (code.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (password.length() < 6) {
                    Toast.makeText(getApplicationContext(), "请输入大于6位数的密码", Toast.LENGTH_LONG).show();
                } else if (!password.equals(confirm)) {
                    Toast.makeText(getApplicationContext(), "2次密码不一致", Toast.LENGTH_LONG).show();
                } else {
                    data(phone1, code, password);
                }
                break;
        }
    }

    /**
     * 图片验证码弹窗，输入正确后发送短信验证码
     */
    private void showImgDialog(final String phone) {
        Window window = imgDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog takes 30% of the display height and 80% of its width; a 1080x1920 display
        // gives 864x576.
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        imgDialog.show();
        // The address ends in '?', so the value appended on each load becomes the query string.
        // Each new value changes the address and keeps Picasso from reusing a cached picture.
        final String imgUrl = Const.IdentifyingCodeUrl + "/phone/" + phone + "/ip/" + IP + "/mac/" + mac + "?";
        Picasso.with(this).load(imgUrl + Random.getRandom()).into(imgCode_iv);

        // The listeners are set again on each open, replacing the earlier ones, so they use the
        // current phone and address.
        imgFlushCode_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.with(ForgetActivity.this).load(imgUrl + Random.getRandom()).into(imgCode_iv);
            }
        });

        imgCode_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgCode = imgCode_et.getText().toString();
                // An empty captcha is rejected locally and the dialog stays open.
                if (imgCode.equals("")) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                OkHttpClientManager.postAsyn(Const.GetCodeUrl, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("忘记密码验证码返回", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.optString("status");
                            if (status.equals("ok")) {
                                // The yzm_id links this SMS code to the later reset request.
                                // commit writes it synchronously, so it is in place before the
                                // user can confirm.
                                editor.putString("yzm_id", object.getString("yzm_id"));
                                editor.commit();
                                // The countdown starts only after the server accepts the captcha;
                                // a rejected captcha shows the server message instead.
                                time.start();
                                imgDialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpClientManager.Param("phone", phone),
                        new OkHttpClientManager.Param("codes", imgCode),
                        new OkHttpClientManager.Param("ip", IP),
                        new OkHttpClientManager.Param("mac", mac),
                        new OkHttpClientManager.Param("operating", "忘记密码"));
            }
        });
    }

    /**
     * 重置密码：以手机号与短信验证码代替登录时间戳和原密码
     */
    public void data(String phone, String code, String password) {
        // The yzm_id is read from preferences and is "" if no code was ever requested
        // successfully.
        OkHttpClientManager.postAsyn(Const.changePasswordUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("重置密码返回", response);
                try {
                    JSONObject object = new JSONObject(response);
                    Toast.makeText(ForgetActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    // The server message is shown for every status, and only "ok" closes the
                    // screen.
                    if (object.optString("status").equals("ok")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("phone", phone),
                new OkHttpClientManager.Param("yzm_id", preferences.getString("yzm_id", "")),
                new OkHttpClientManager.Param("code", code),
                new OkHttpClientManager.Param("Password_b", password));
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
