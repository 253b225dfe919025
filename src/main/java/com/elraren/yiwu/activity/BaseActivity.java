/*
 * Shared base for the app's screens. onCreate injects the background library, sets a placeholder
 * layout, makes the status bar translucent, registers the WeChat API object and configures
 * ImmersionBar; onDestroy releases ImmersionBar. Each new instance stores itself in the static
 * mINetEvent, so network changes delivered through INetEvent.onNetChange reach the most recently
 * created screen and are forwarded to the subclass's onNetChanged. Static helpers measure the
 * screen, closing shows a random full-width image dialog, and hourMinuteBetween tests the local
 * clock.
 */
package com.elraren.yiwu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.obtenia.easyandroid.EasyAndroid;
import com.noober.background.BackgroundLibrary;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elraren.yiwu.Interface.INetEvent;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements INetEvent {

    /**
     * Holds the last value measured by getScreenWidth; being static, it is shared by all instances
     * and overwritten on each call.
     */
    private static int screenWidth;                  //屏幕宽度
    private static int screenHeigth;                  //屏幕高度
    private InputMethodManager mInputMethodManager;
    public static INetEvent mINetEvent;
    private Dialog dialog;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any setContentView, so every layout this activity
        // inflates goes through the library's injected handling.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView again after super.onCreate, which replaces this layout.
        setContentView(R.layout.activity_base);
        // Static and overwritten by each new instance, so it refers to the latest created screen,
        // not necessarily the visible one.
        mINetEvent = this;
        EasyAndroid.init(getApplicationContext());
        setTranslucentStatus(true);
        // The same id string is used to create the API object and to register the app.
        IWXAPI wxapi=WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID",true);
        wxapi.registerApp("WECHAT_APP_ID");
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // Flags are edited on the window's attribute object and take effect only once written back
        // by setAttributes below. With on = true the translucent-status bit is ORed in; with on =
        // false it is ANDed with its complement, which clears just that bit and leaves other flags
        // untouched.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Passes the value through unchanged to the subclass; subclasses here treat 1 as Wi-Fi, 0 as
     * mobile and -1 as no network.
     */
    @Override
    public void onNetChange(int netMobile) {
        onNetChanged(netMobile);
    }

    public abstract void onNetChanged(int netMobile);

    public static int getScreenWidth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeigth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeigth = metrics.heightPixels;
        return screenHeigth;
    }

    /**
     * 弹窗闭幕
     */
    public void closing() {
        Log.e("系统时间time", "" + new Date().getTime());
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.drawable.closing_2);
        arrayList.add(R.drawable.closing_3);
        arrayList.add(R.drawable.closing_6);
        arrayList.add(R.drawable.closing_8);
        arrayList.add(R.drawable.closing_9);
        arrayList.add(R.drawable.closing_10);
        arrayList.add(R.drawable.closing_14);
        arrayList.add(R.drawable.closing_15);
        arrayList.add(R.drawable.closing_16);
        arrayList.add(R.drawable.closing_17);
        arrayList.add(R.drawable.closing_18);
        arrayList.add(R.drawable.closing_19);
        // nextInt(12) yields 0 to 11, exactly the indices of the twelve drawables above; adding or
        // removing a drawable means changing this bound to match the list size.
        int random = new Random().nextInt(12);
        View view = LayoutInflater.from(this).inflate(R.layout.closing_dialog_layout, null);
        ImageView view2 = view.findViewById(R.id.closing_iv);
        view2.setBackgroundResource(arrayList.get(random));

        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Both cancel paths are switched off, so neither the back key nor a tap outside closes
        // this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full screen width, and with CENTER gravity y = 20 offsets it 20
        // pixels from the vertical centre.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框
    }

    /**
     * 判断当前小时分钟是否在0:30至5:00之间
     */
    public boolean hourMinuteBetween() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Minutes since local midnight, e.g. 2:15 gives 135. Both ends are inclusive: 0:30 is 30
        // and 5:00 is 300, both true, while 0:29 (29) and 5:01 (301) are false.
        int times = (hour * 60) + minute;
        return times >= 30 && times <= 60 * 5;
    }

    /**
     * 默认使用沉浸式，如果不使用，重写此方法return false
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

}
