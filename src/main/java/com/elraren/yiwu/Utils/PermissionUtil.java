/*
 * Two helpers for runtime permissions. getDeniedPermissions filters the requested permissions down
 * to those not yet granted, keeping their order. permissionText maps related permissions to a
 * single group label: read and write storage share one, camera has one, and audio settings and
 * recording share one. Any other permission keeps its own name. Duplicate labels are dropped, and
 * the remaining labels are joined after a fixed lead-in; for example, read storage, write storage
 * and camera produce two labels, storage first, then camera.
 */
package com.elraren.yiwu.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /** The permissions among those given that are not granted yet. */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // The array is empty when everything is granted, so callers can test its length against 0.
        return denied.toArray(new String[0]);
    }

    /** The rationale shown when asking for the given permissions. */
    public static String permissionText(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                name = "存储";
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                name = "相机";
            } else if (Manifest.permission.MODIFY_AUDIO_SETTINGS.equals(permission)
                    || Manifest.permission.RECORD_AUDIO.equals(permission)) {
                name = "录音";
            } else {
                name = permission;
            }
            // Keeps labels in first-seen order, with no repeats.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        StringBuilder text = new StringBuilder("需要以下权限才能正常使用：");
        for (int i = 0; i < names.size(); i++) {
            // The separator goes before every label except the first.
            text.append(i == 0 ? "" : "、").append(names.get(i));
        }
        return text.toString();
    }
}
