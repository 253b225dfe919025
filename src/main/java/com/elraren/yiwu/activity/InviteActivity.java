/*
 * Shows the user's invitation code and the invitation rules, and offers a bottom dialog that
 * shares an invite link through WeChat chat, WeChat moments or QQ. onCreate runs init(), which
 * inflates the share layout and builds the dialog, then invite(), which fetches the code
 * asynchronously, then click(), which wires the share options inside the inflated layout. The
 * dialog stays closed until the fetch has stored invitation_code, and each share link carries that
 * code as its code query parameter.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.MyIUiListener;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.WxShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 邀请好友
* */
public class InviteActivity extends BaseActivity {

    private SharedPreferences preferences;
    private TextView rule_tv;
    private TextView invitation_code_tv;
    /**
     * Null until invite() receives an "ok" reply; the invite button checks it before opening the
     * share dialog.
     */
    private String invitation_code;
    private TextView invite_tv;
    private Dialog shareDialog;
    /**
     * Inflated once in init() and reused as the dialog content; click() looks up the share options
     * inside it.
     */
    private View shareView;
    private LinearLayout weiXinShare_ll;
    private LinearLayout QQShare_ll;
    private LinearLayout pengYouQuanShare_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        init();
        invite();
        // click() has to come after init() because it reads shareView, which init() inflates.
        click();
    }

    public void signClick(View view) {
        switch (view.getId()) {

            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    public void init() {
        shareView = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
        preferences = this.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        rule_tv = findViewById(R.id.rule_tv);
        invitation_code_tv = findViewById(R.id.invitation_code_tv);
        // Selectable so the user can copy the code by hand.
        invitation_code_tv.setTextIsSelectable(true);
        invite_tv = findViewById(R.id.invite_tv);
        final String s = "1  每邀请一个好友与一物结缘，即可获得一份礼金\n2  邀请好友下载后，在注册页面填写你的邀请码完\n成邀请";
        rule_tv.setText(s);
        shareDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        shareDialog.setContentView(shareView);
        shareDialog.setCanceledOnTouchOutside(true);
        invite_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the code arrives, or after a failed fetch, are ignored.
                if (invitation_code == null) {
                    return;
                }
                Window win = shareDialog.getWindow();
                // The sheet is anchored to the bottom, spans the full width, sits 20 px above the
                // bottom edge and is fully opaque.
                win.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                lp.y = 20;
                lp.alpha = 1.0f;
                win.setAttributes(lp);
                shareDialog.show();
            }
        });
    }

    public void click() {
        //微信分享
        weiXinShare_ll = shareView.findViewById(R.id.weiXinShare_ll);
        weiXinShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yuming = "http://www.invite-host.example/yiwu_file/activity/my_invitation.html";
                // The invitation code goes in the "code" query parameter. The share dialog only
                // opens once invite() has set invitation_code.
                final String shareUrl = yuming + "?code=" + invitation_code;
                Log.e("分享地址", shareUrl);
                // The final argument is 0 here and 1 in the moments option below; the rest of the
                // call is the same. The dialog is dismissed only if it is still showing.
                WxShareUtils.shareWeb(InviteActivity.this, "YOUR_WECHAT_APP_ID", shareUrl, "一物-一物一世界", "下载一物app，填写邀请码" + invitation_code, null, 0);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });

        //qq分享
        final MyIUiListener qqShareManager = new MyIUiListener(this);
        QQShare_ll = shareView.findViewById(R.id.QQShare_ll);
        QQShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yuming = "http://www.invite-host.example/yiwu_file/activity/my_invitation.html";
                final String shareUrl = yuming + "?code=" + invitation_code;
                // Unlike the two WeChat options, this dismisses the dialog without checking
                // isShowing.
                qqShareManager.shareAloneToQQ(shareUrl, "一物-一物一世界", "下载一物app，填写邀请码" + invitation_code, null);
                shareDialog.dismiss();
            }
        });

        //朋友圈分享
        pengYouQuanShare_ll = shareView.findViewById(R.id.pengYouQuanShare_ll);
        pengYouQuanShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yuming = "http://www.invite-host.example/yiwu_file/activity/my_invitation.html";
                final String shareUrl = yuming + "?code=" + invitation_code;
                Log.e("分享地址", shareUrl);
                WxShareUtils.shareWeb(InviteActivity.this, "YOUR_WECHAT_APP_ID", shareUrl, "一物-一物一世界", "下载一物app，填写邀请码" + invitation_code, null, 1);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    //发出邀请
    public void invite() {
        //请求网络
        OkHttpClientManager.getAsyn(Const.inviteUrl + "/timestamp/" + preferences.getString("timestamp", ""), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The request path ends with the timestamp stored in the "YiWu" preferences, or
                // with an empty segment when none is stored.
                Log.e("邀请好友", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when status or message is missing; the exception ends in
                    // the catch and leaves invitation_code null.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Any status other than ok shows nothing, so the code label stays empty and
                    // sharing stays unavailable.
                    if (status.equals("ok")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        invitation_code = jsonObject1.getString("invitation_code");
                        invitation_code_tv.setText(invitation_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the state: -1 no network, 0 mobile, 1 Wi-Fi.
        switch (netMobile) {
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
}
