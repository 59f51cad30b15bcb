/*
 * Stand-in for okhttputils' RequestCall: one built request, ready to be sent with execute(callback).
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** The id handed to the callbacks; this app gives none, so 0. */
    public int getId() {
        return 0;
    }

    public Call getCall() {
        if (call == null) call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
