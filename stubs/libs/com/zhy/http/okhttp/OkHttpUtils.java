// Stand-in for okhttputils (com.zhy.http.okhttp, the OkHttp 2 variant): the entry point that hands
// out request builders; the requests run on the served OkHttp 2 client.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
