// Stand-in for BackgroundLibrary (com.noober.background): its inflater hook reads bl_* drawable
// attributes in layouts; the app's layouts use none, so the inflater is left to AppCompat.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
