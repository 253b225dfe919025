// Stand-in for EasyAndroid (com.obtenia.easyandroid): init keeps the application context.
package com.obtenia.easyandroid;

import android.content.Context;

public class EasyAndroid {
    private static Context context;

    public static void init(Context context) {
        EasyAndroid.context = context.getApplicationContext();
    }
}
