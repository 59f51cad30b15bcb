package com.valneria.vkan.business.okhttp.callback;

import okhttp3.Call;

/**
 * The app's callback form: onError(call, e), onResponse(result) and inProgress(progress, total),
 * handed on to the okhttputils library's callback (which carries a request id the app never uses).
 */
public abstract class Callback<T> extends com.zhy.http.okhttp.callback.Callback<T> {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * Download or upload progress, 0..1 of total bytes; called on the main thread.
     */
    public void inProgress(float progress, long total) {
    }

    @Override
    public final void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    @Override
    public final void onResponse(T response, int id) {
        onResponse(response);
    }
}
