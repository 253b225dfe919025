/*
 * Registers a new account in two stages. Tapping code_tv checks the phone number and opens a
 * picture-code dialog loaded from Const.IdentifyingCodeUrl; the dialog's button posts the phone,
 * the typed picture code, ip and mac to Const.GetCodeUrl, and a success stores the returned yzm_id
 * in the "YiWu" preferences and starts the TimeCount bound to code_tv. Tapping sign_bt later reads
 * that yzm_id back and posts it with phone, password, verification code, mac and invitation code
 * to Const.RegisterUrl, storing the returned timestamp that SiteActivity sends with its address
 * request. The agreement dialog fills its text from Const.ruleUrl each time it opens.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.GetIP;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.Random;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Util.NumberDetermine;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.Utils.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class SignInActivity extends BaseActivity {
    /**
     * Inputs read at tap time; pinvitation_code_et feeds the invitation_code parameter and
     * verification_et the code parameter of the registration request.
     */
    private EditText sign_et, password_et, pinvitation_code_et, verification_et;

    private TextView code_tv, agreement_tv;
    private SharedPreferences preferences;
    /**
     * dialog holds regulation_layout for the agreement and imgDialog holds the picture-code
     * layout; both are built once in init and reused on every click.
     */
    private Dialog dialog, imgDialog;
    private TimeCount time;
    private View view, imgView;
    private SharedPreferences.Editor editor;
    private String IP, mac;
    /**
     * Last picture code typed in imgDialog; set only when its button is pressed and sent as the
     * codes parameter.
     */
    private String UserImgCode;
    private EditText imgCode_et;
    private ImageView imgCode_iv;
    private Button imgCode_bt;
    private CircleImageView imgFlushCode_iv;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        init();
    }

    private void init() {
        // Same "YiWu" file and mode that SiteActivity opens, so the timestamp committed here is
        // the one that screen reads.
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        //获取手机ip
        IP = GetIP.getId(this);
        //获取手机mac
        mac = GetIP.id(getApplicationContext());

        sign_et = findViewById(R.id.sign_et);//手机号
        verification_et = findViewById(R.id.verification_et);//验证码
        pinvitation_code_et = findViewById(R.id.pinvitation_code_et);
        password_et = findViewById(R.id.password_et);//密码
        code_tv = findViewById(R.id.code_tv);//获取校验码
        // Built with 60000, 1000 and code_tv; it is started only after GetCodeUrl answers ok,
        // never here.
        time = new TimeCount(60000, 1000, code_tv);

        //图片验证码
        imgView = LayoutInflater.from(this).inflate(R.layout.identifying_code_layout, null);
        imgCode_et = imgView.findViewById(R.id.imgCode_et);
        imgCode_iv = imgView.findViewById(R.id.imgCode_iv);
        imgCode_bt = imgView.findViewById(R.id.imgCode_bt);
        imgFlushCode_iv = imgView.findViewById(R.id.imgFlushCode_iv);
        imgDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        imgDialog.setContentView(imgView);
        // Tapping outside closes the picture-code dialog without sending anything.
        imgDialog.setCanceledOnTouchOutside(true);

        view = LayoutInflater.from(this).inflate(R.layout.regulation_layout, null);
        agreement_tv = view.findViewById(R.id.agreement_tv);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

    }

    /**
     * @param view 控件
     */
    public void signClick(View view) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (view.getId()) {
            //返回
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.code_tv://验证码
                // Final so the listeners set below capture this exact number; each tap of code_tv
                // replaces both listeners, so the number from the most recent tap is the one sent.
                final String phone = sign_et.getText().toString();
                // Checks run in order: empty, then NumberDetermine.isChinaPhoneLegal; each failure
                // shows its own toast and the dialog is not opened.
                if (!phone.equals("")) {
                    if (NumberDetermine.isChinaPhoneLegal(phone)) {
                        WindowManager wm = (WindowManager) this.getWindowManager();
                        Window window = imgDialog.getWindow();
                        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
                        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                        // Sizes the dialog from the display: on a 1080x1920 screen this gives
                        // width 864 and height 576.
                        p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
                        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

                        window.setGravity(Gravity.CENTER);
                        // getAttributes returns the window's own parameter object, so the height
                        // and width set above are what get applied here.
                        window.setAttributes(window.getAttributes());
                        imgDialog.show();
                        //默认显示验证码
                        if (imgDialog.isShowing()) {
                            Log.e("默认显示", "请求参数" + phone + "====" + UserImgCode + "===" + Const.GetCodeUrl + "===" + IP + "===" + mac + "====" + Random.getRandom());
                            // The picture is requested with phone, ip and mac as path segments and
                            // the Random.getRandom value as the query string; the refresh listener
                            // builds the same URL with a fresh getRandom call.
                            Picasso.with(this).load(Const.IdentifyingCodeUrl + "/phone/" + phone + "/ip/" + IP + "/mac/" + mac + "?" + Random.getRandom()).into(imgCode_iv);
                        }
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_load);

                        //点击刷新验证码
                        imgFlushCode_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The refresh uses Glide with the application context, while the
                                // first load above uses Picasso.
                                Glide.with(getApplicationContext()).
                                        load(Const.IdentifyingCodeUrl + "/phone/" + phone + "/ip/" + IP + "/mac/" + mac + "?" + Random.getRandom()).
                                        into(imgCode_iv);


                            }
                        });

                        //获取图片验证码
                        imgCode_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stored in the field so the request params and logs use it; an
                                // empty entry only shows a toast and sends nothing.
                                UserImgCode = imgCode_et.getText().toString();
                                if (!UserImgCode.equals("")) {
                                    //获取验证码
                                    OkHttpClientManager.postAsyn(Const.GetCodeUrl, new OkHttpClientManager.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("返回", "请求地址Const.GetCodeUrl===" + response);
                                            Log.e("返回", "请求参数" + phone + "====" + UserImgCode + "===" + Const.GetCodeUrl + "===" + IP + "===" + mac);
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                String status = object.optString("status");
                                                String message = object.optString("message");
                                                // Only ok stores yzm_id, starts the timer and closes
                                                // the dialog; error_001 to error_005 show the server
                                                // message, while any other status, an onError or a
                                                // JSON parse failure leaves the dialog open with no
                                                // feedback.
                                                if (status.equals("ok")) {
                                                    // getString throws when yzm_id is absent, which
                                                    // skips the commit and the timer and lands in the
                                                    // catch below.
                                                    String yzm_id = object.getString("yzm_id");
                                                    Log.e("status", status);
                                                    // commit writes synchronously; registration reads
                                                    // this key back, so an accepted picture code must
                                                    // come before sign_bt.
                                                    editor.putString("yzm_id", yzm_id);
                                                    editor.commit();
                                                    time.start();
                                                    imgDialog.dismiss();

                                                } else if (status.equals("error_001") || status.equals("error_002") || status.equals("error_003") || status.equals("error_004") || status.equals("error_005")) {
                                                    Log.e("status", status);
                                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new OkHttpClientManager.Param("phone", phone),
                                            new OkHttpClientManager.Param("codes", UserImgCode),
                                            new OkHttpClientManager.Param("ip", IP),
                                            new OkHttpClientManager.Param("mac", mac),
                                            new OkHttpClientManager.Param("operating", "注册"));
                                } else {
                                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        Toast.makeText(getApplicationContext(), "手机号错误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.sign_bt://注册
                // All four inputs and the stored yzm_id are read at tap time; invitationCode is
                // sent as typed, even empty, with no check.
                final String code = verification_et.getText().toString();
                final String invitationCode = pinvitation_code_et.getText().toString();
                final String phone1 = sign_et.getText().toString();
                final String password = password_et.getText().toString();
                // Null when no picture code has been accepted yet; the request is still built with
                // that value.
                final String yzm_id = preferences.getString("yzm_id", null);
                if (!phone1.equals("")) {
                    if (NumberDetermine.isChinaPhoneLegal(phone1)) {

                        // Six characters pass: "123456" is accepted, "12345" shows the length
                        // toast.
                        if (password.length() >= 6) {
                            if (!code.equals("")) {
                                Log.e("返回", "请求参数" + phone1 + "===" + Const.GetCodeUrl + "===" + IP + "===" + mac + "===" + yzm_id);
                                // Reached only after phone empty, phone check, password length and
                                // code empty have all passed, in that order.
                                OkHttpClientManager.postAsyn(Const.RegisterUrl, new OkHttpClientManager.ResultCallback<String>() {


                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("注册 返回", "请求参数" + phone1 + "===" + Const.GetCodeUrl + "===" + IP + "===" + mac + "===" + yzm_id);
                                        Log.e("注册返回", response);

                                        try {
                                            JSONObject object = new JSONObject(response);
                                            String status = object.optString("status");
                                            String message = object.optString("message");

                                            // On ok the timestamp is saved for later requests and
                                            // MainActivity is started; nothing here calls finish,
                                            // so this activity stays beneath it.
                                            if (status.equals("ok")) {
                                                String timestamp = object.optString("timestamp");

                                                editor.putString("timestamp", timestamp);
                                                editor.commit();

                                                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                Toast.makeText(SignInActivity.this, "注册成功登录", Toast.LENGTH_LONG).show();

                                            } else if (status.equals("error_001") || status.equals("error_002") || status.equals("error_003") || status.equals("error_004")) {
                                                if (!message.equals("")) {
                                                    Toast.makeText(SignInActivity.this, message, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new OkHttpClientManager.Param("phone", phone1),
                                        new OkHttpClientManager.Param("password", password),
                                        new OkHttpClientManager.Param("yzm_id", yzm_id),
                                        new OkHttpClientManager.Param("code", code),
                                        new OkHttpClientManager.Param("mac", mac),
                                        new OkHttpClientManager.Param("invitation_code", invitationCode));
                            } else {
                                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请输入大于6位数的密码", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "手机号错误", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.protocol_tv://用户协议
                // Full width, centred, with lp.y set to 20 pixels.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.y = 20;
                window.setAttributes(lp);
                dialog.show();
                // The agreement is fetched again on every open, after the dialog is already
                // showing, so the text appears when the response arrives.
                data();
                break;
            case R.id.direct_tv://密码登录
                // Switches to LoginActivity and finishes this screen, so back does not return to
                // registration.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 网络监听
     *
     * @param netCode -1：没有网络  0：移动网络  1：WIFI网络
     */
    @Override
    public void onNetChanged(int netCode) {
        // Only logs; no state here changes with the network.
        switch (netCode) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }

    /**
     * Posts id "1" to Const.ruleUrl and puts the returned content into agreement_tv; a non-ok
     * status shows the server message as a short toast.
     */
    public void data() {

        //协议
        LogUtil.e("用户协议", Const.ruleUrl);
        OkHttpClientManager.postAsyn(Const.ruleUrl, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("使用协议", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String content = data.optString("content");
                        // Newlines become <br /> because Html.fromHtml treats plain newlines as
                        // whitespace, so "a\nb" renders on two lines.
                        agreement_tv.setText(Html.fromHtml(content.replace("\n", "<br />")));

                    } else {
                        Toast.makeText(SignInActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new OkHttpClientManager.Param("id", "1"));


    }
}
