/*
 * Wraps a Tencent instance created for one activity. shareToQQ and shareAloneToQQ build the same
 * Bundle and differ only in whether cflag is added. The instance passes itself as the IUiListener,
 * so it receives the outcome of each share it starts; a cancelled share shows a toast.
 */
package com.elraren.yiwu.Custom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares a web page to QQ through the Tencent SDK and toasts how the share ended; the screen
 * hands QQ's activity result back to this listener.
 */
public class MyIUiListener implements IUiListener {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Activity mActivity;
    private final Tencent mTencent;

    public MyIUiListener(Activity activity) {
        mActivity = activity;
        // The SDK instance gets the application context, while the share call and the toasts use
        // the Activity.
        mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    /**
     * Shares url with its title, summary and thumbnail (null for none).
     */
    public void shareToQQ(String url, String title, String summary, String imageUrl) {
        share(url, title, summary, imageUrl, false);
    }

    /**
     * As shareToQQ, to QQ chats alone: QQ's QZone entry is hidden.
     */
    public void shareAloneToQQ(String url, String title, String summary, String imageUrl) {
        share(url, title, summary, imageUrl, true);
    }

    private void share(String url, String title, String summary, String imageUrl, boolean alone) {
        // Keys and values of the SDK's QQShare: image-and-text type 1, cflag 2 hides QZone.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // imageUrl is put only when given, so null leaves the key out and the share has no
        // thumbnail.
        if (imageUrl != null) {
            params.putString("imageUrl", imageUrl);
        }
        // The app name that QQ shows with the share.
        params.putString("appName", "一物");
        if (alone) {
            params.putInt("cflag", 2);
        }
        // Passing this as the listener routes the result of every share from this object to its
        // own callbacks.
        mTencent.shareToQQ(mActivity, params, this);
    }

    @Override
    public void onCancel() {
        Toast.makeText(mActivity, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
