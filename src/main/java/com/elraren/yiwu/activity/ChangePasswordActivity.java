/*
 * Lets the user change their password. The save click validates the old, new and confirmation
 * fields, and data() posts the stored timestamp with the old and new passwords. On an "ok" status
 * the server message is shown, LoginActivity is started and this screen finishes; any other status
 * only shows the message.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText primary_et, new_ps_et, confirm_password_et;
    private TextView save_tv;
    private boolean passwordType = true;
    private RelativeLayout primary_rl;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    private void init() {
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        primary_et = findViewById(R.id.primary_et);
        new_ps_et = findViewById(R.id.new_ps_et);
        save_tv = findViewById(R.id.save_tv);
        confirm_password_et = findViewById(R.id.confirm_password_et);
        primary_rl = findViewById(R.id.primary_rl);
    }

    /**
     * 点击监听
     */
    public void personalClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:  //返回
                finish();
                break;
            case R.id.save_tv:  //保存
                // Inputs are compared as typed, without trimming, so a field holding only spaces
                // counts as non-empty.
                String old_psd = primary_et.getText().toString();
                String new_psd = new_ps_et.getText().toString();
                String confirm_new_psd = confirm_password_et.getText().toString();
                if (!old_psd.equals("") && !new_psd.equals("") && !confirm_new_psd.equals("") && new_psd.equals(confirm_new_psd)) {
                    data(old_psd, new_psd);
                } else {
                    // Errors are reported one at a time, in this order: empty old password, empty
                    // new or confirmation, then mismatch. Example: old "a", new "b", confirm "c"
                    // passes the first two checks and shows the mismatch toast.
                    if (old_psd.equals("")) {
                        Toast.makeText(ChangePasswordActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (new_psd.equals("") | confirm_new_psd.equals("")) {
                        Toast.makeText(ChangePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!new_psd.equals(confirm_new_psd)) {
                        Toast.makeText(ChangePasswordActivity.this, "2次密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Only the old and new passwords are sent, as Password_a and Password_b; the confirmation is
     * checked locally and never posted.
     */
    public void data(String old_psd, String new_psd) {
        OkHttpClientManager.postAsyn(Const.changePasswordUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("修改密码返回", response);
                try {
                    // A missing status or message key throws JSONException, which is only printed.
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("ok")) {
                        Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so going back from the
                        // login screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("Password_a", old_psd),
                new OkHttpClientManager.Param("Password_b", new_psd));
    }

    @Override
    public void onNetChanged(int netMobile) {
        // A value other than 1, 0 or -1 matches no case and logs nothing.
        switch (netMobile) {
            case 1:  //wifi
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:  //移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:  //没有网络
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
