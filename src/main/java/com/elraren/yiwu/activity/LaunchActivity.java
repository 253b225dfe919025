/*
 * Splash screen that checks the server version before navigating. getVersion fetches version data
 * asynchronously. If the server code is newer than the installed one, UpDataUtils takes over;
 * otherwise a first launch goes to GuidanceActivity, and later launches start a thread that sleeps
 * three seconds and opens MainActivity. Failure paths send the local broadcast
 * android.yiwu.update, whose receiver makes the same guide-or-main choice, and the "first"
 * preference in the "YiWu" file records that the guide was shown.
 */
package com.elraren.yiwu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.VersionBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.ConvertUtil;
import com.elraren.yiwu.Utils.UpDataUtils;
import com.elraren.yiwu.Utils.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Thread myThread;
    private BroadcastReceiver mBroadcastReceiver;
    private static boolean init = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flags and requestWindowFeature are applied before super.onCreate and
        // setContentView, since a window feature cannot be requested once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        editor = preferences.edit();
        /** 用线程控制页面停顿事件 */
        myThread = new Thread() {// 创建子线程
            @Override
            public void run() {
                try {
                    sleep(3000);// 使程序休眠3秒
                    Intent it = new Intent(getApplicationContext(), MainActivity.class);// 启动MainActivity
                    startActivity(it);
                    finish();// 关闭当前活动
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // getVersion only starts an asynchronous request; the receiver for the fallback broadcast
        // is registered by the very next call.
        getVersion();
        registerReceiver();
    }

    // 获取服务器版本信息
    private void getVersion() {

        // If the request fails or status is not "ok", the update broadcast is sent so the usual
        // guide-or-main navigation still runs.
        OkHttpClientManager.getAsyn(Const.versionsUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LocalBroadcastManager.getInstance(LaunchActivity.this).sendBroadcast(new Intent("android.yiwu.update"));
            }

            @Override
            public void onResponse(String success) {
                Log.e("更新数据返回", success);
                try {

                    JSONObject object = new JSONObject(success);
                    String status = object.optString("status");
                    object.optString("message");

                    if (status.equals("ok")) {
                        JSONObject data = object.optJSONObject("data");
                        // The version code is read as an int with 0 passed as ConvertUtil's
                        // fallback; at 0 the comparison below is false for any non-negative
                        // installed code, so normal navigation runs.
                        int versionCode = ConvertUtil.convertToInt(data.optString("erweima10"), 0);
                        VersionBean versionBean = new VersionBean();
                        versionBean.setDownloadUrl(data.optString("erweima11"));
                        versionBean.setVersionRemark(data.optString("erweima12"));
                        versionBean.setVersionName(data.optString("erweima13"));
                        versionBean.setVersionMixno(versionCode);
                        // Example: installed code 17 against server code 18 takes the update
                        // branch, which starts neither GuidanceActivity nor the timer thread.
                        if (VersionUtil.getVersionCode(LaunchActivity.this) < versionCode) {//下载最新版程序
                            new UpDataUtils(LaunchActivity.this).isUpdata(18, versionBean);
                        } else {
                            // Any stored value other than "f", including the "" default when the
                            // key is absent, means the guide has not been shown yet; "f" is
                            // written with a synchronous commit before leaving.
                            if (!preferences.getString("first", "").equals("f")) {
                                editor.putString("first", "f");
                                editor.commit();
                                Intent intent = new Intent(LaunchActivity.this, GuidanceActivity.class);
                                startActivity(intent);
                                finish();
                            } else {

                                // Returning launch: MainActivity opens after the thread's
                                // three-second sleep; a Thread can be started only once, so a
                                // second start() on myThread would throw
                                // IllegalThreadStateException.
                                myThread.start();
                            }

                        }

                    } else {
                        // A status other than "ok" falls back to the broadcast, so navigation
                        // still happens without version data.
                        LocalBroadcastManager.getInstance(LaunchActivity.this).sendBroadcast(new Intent("android.yiwu.update"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LocalBroadcastManager.getInstance(LaunchActivity.this).sendBroadcast(new Intent("android.yiwu.update"));
                }
            }
        });


    }

    //注册广播  - -  程序更新
    private void registerReceiver() {
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yiwu.update");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // init is static, so once set it stays true for later instances of this activity
                // in the same process.
                init = true;
                Log.e("发送成功", "发送成功");

                // Same guide-or-main choice as the success path of getVersion, reached when the
                // version check fails or is not "ok".
                if (!preferences.getString("first", "").equals("f")) {

                    editor.putString("first", "f");
                    editor.commit();

                    Intent intent1 = new Intent(LaunchActivity.this, GuidanceActivity.class);
                    startActivity(intent1);
                    finish();

                } else {
                    myThread.start();

                }

            }
        };
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerReceiver, so LocalBroadcastManager no longer
        // holds it after this activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

}
