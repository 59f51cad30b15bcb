package com.valneria.vkan.business.okhttp.request;

import com.valneria.vkan.business.okhttp.callback.Callback;

import okhttp3.Request;

/**
 * One built request, sent with execute(callback) through the okhttputils library's client.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        new com.zhy.http.okhttp.request.RequestCall(request).execute(callback);
    }
}
