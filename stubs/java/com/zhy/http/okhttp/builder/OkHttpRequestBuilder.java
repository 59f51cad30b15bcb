/*
 * Stand-in for okhttputils' request builder base: url, tag, headers and parameters of a request.
 */
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String name, String value) {
        // Each value of a repeated header name is kept here, whereas okhttputils keeps headers in
        // a map, so there a later value replaces the earlier one.
        headers.add(name, value);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }
}
