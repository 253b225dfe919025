// Stand-in for the QQ SDK's Tencent entry point. The QQ app is a sign-in and share service that
// is not rebuilt: a share opens nothing and is reported to the listener as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Reports a cancel for any request code, while the real SDK handles only its own QQ request
     * codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }

    /** The result was already handed on by onActivityResultData. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
