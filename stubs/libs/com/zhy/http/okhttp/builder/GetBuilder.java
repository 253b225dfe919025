// Stand-in for okhttputils' GET builder (com.zhy.http.okhttp.builder, OkHttp 2 variant).
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Wraps an OkHttp 2 GET of the set url in a RequestCall.
 */
public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
