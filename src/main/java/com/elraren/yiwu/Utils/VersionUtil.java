/*
 * Reads the app's own versionCode from the package manager. It returns 0 when the package lookup
 * throws, so callers always get a number.
 */
package com.elraren.yiwu.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /** The installed version code, or 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
