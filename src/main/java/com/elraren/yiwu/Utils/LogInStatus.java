/*
 * Wraps the private "YiWu" preferences. existStatus writes the three login values together,
 * leaveStatus removes them, and the getters read them back. Being logged in means only that a
 * non-empty "timestamp" is stored; the user id and the admin flag are not checked. Writes use
 * commit, which runs on the caller's thread and has finished writing when the call returns.
 */
package com.elraren.yiwu.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elraren.yiwu.activity.LoginActivity;

/**
 * Login state kept in the "YiWu" preferences: the "timestamp" token, the user id and the admin flag.
 */
public class LogInStatus {

    private SharedPreferences preferences;

    public LogInStatus(Context context) {
        preferences = context.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
    }

    public void existStatus(String timestamp, String userid, String useradmin) {
        preferences.edit()
                .putString("timestamp", timestamp)
                .putString("userid", userid)
                .putString("useradmin", useradmin)
                .commit();
    }

    public void leaveStatus() {
        preferences.edit()
                .remove("timestamp")
                .remove("userid")
                .remove("useradmin")
                .commit();
    }

    public boolean getLogin() {
        // getLoginTime defaults to "", so this never meets a null.
        return !getLoginTime().equals("");
    }

    /** True when logged in; otherwise opens the login screen (request code 1) and returns false. */
    public boolean getLoginStatus(Context context) {
        if (getLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Only an Activity can receive the result in onActivityResult with request code 1; any
        // other context needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }

    public String getLoginTime() {
        return preferences.getString("timestamp", "");
    }

    public String getUserId() {
        return preferences.getString("userid", "");
    }

    public String getAdmin() {
        // Unlike the other getters, this one defaults to null, so callers must handle null.
        return preferences.getString("useradmin", null);
    }
}
