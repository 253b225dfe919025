// Stand-in for EasyAndroid (com.obtenia.easyandroid): the app only calls init and reads nothing back.
package com.obtenia.easyandroid;

import android.content.Context;

public class EasyAndroid {

    public static void init(Context context) {
    }
}
