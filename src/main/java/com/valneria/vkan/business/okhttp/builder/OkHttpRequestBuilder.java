/*
 * Holds the fields every request builder shares; the recursive type parameter lets url, tag and
 * headers return the concrete builder, so a chain such as get().url(u).params(p) keeps the
 * subclass's own methods.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Url, tag, headers and parameters of a request; each builder returns itself, so the calls chain.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    @SuppressWarnings("unchecked")
    protected T self() {
        // The unchecked cast holds as long as each subclass names itself as T.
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

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // Created only on first use; headers(map) replaces it entirely, and an addHeader after
            // headers(map) writes into the caller's map.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return self();
    }

    public abstract RequestCall build();
}
