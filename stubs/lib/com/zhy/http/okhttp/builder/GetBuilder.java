// Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils, not served): collects a GET for okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * There is no addParams here, so query parameters must go in the URL; okhttputils appends added
 * ones itself.
 */
public class GetBuilder {

    private final Request.Builder builder = new Request.Builder();
    private Object tag;

    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public GetBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return this;
    }

    public RequestCall build() {
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder, null);
    }
}
