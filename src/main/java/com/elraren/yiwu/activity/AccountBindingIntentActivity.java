/*
 * Shows the account binding screen. The phone row reads as bound whenever LogInStatus holds a
 * non-empty login time, and the id row shows the stored user id.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.LogInStatus;

/**
 * 帐号绑定：登录帐号与手机绑定状态
 */
public class AccountBindingIntentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding_intent);
        // getLoginTime must not return null, since equals is called on its result.
        LogInStatus logInStatus = new LogInStatus(this);
        // 帐号以手机号注册登录，登录中即已绑定手机
        boolean login = !logInStatus.getLoginTime().equals("");
        ((TextView) findViewById(R.id.phone_tv)).setText(login ? "已绑定" : "未绑定");
        ((TextView) findViewById(R.id.id_tv)).setText(logInStatus.getUserId());
    }

    public void bindingClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
