/*
 * Static wrapper over the OkHttpUtils builders. getAsyn sends a GET; postAsyn adds each Param as a
 * form field and posts. Both return at once and report the result to the callback.
 */
package com.elraren.yiwu.Custom;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Asynchronous GET and form POST through okhttputils; every callback runs on the main thread.
 */
public class OkHttpClientManager {

    public static void getAsyn(String url, ResultCallback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    public static void postAsyn(String url, ResultCallback callback, Param... params) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // A varargs call with no Params gives an empty array; the null check covers an explicit
        // null, and either way an empty form is posted.
        if (params != null) {
            for (Param param : params) {
                // A null value is sent as an empty string, so Param("code", null) posts code with
                // no value.
                builder.addParams(param.key, param.value == null ? "" : param.value);
            }
        }
        builder.build().execute(callback);
    }

    /** Callers write ResultCallback<String>: onError(Request, Exception) and onResponse(String). */
    public static abstract class ResultCallback<T> extends StringCallback {
    }

    public static class Param {
        /**
         * The fields are package-private and read directly by postAsyn, with no getters.
         */
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
