/*
 * Handler bound to the main looper whatever thread creates it, forwarding each message to a weakly
 * held callback.
 */
package com.valneria.vkan.common.uitls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler。带回调构造时只弱引用回调，页面销毁后不再持有它。
 */
public class WeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public WeakHandler() {
        super(Looper.getMainLooper());
        callback = null;
    }

    public WeakHandler(Handler.Callback cb) {
        super(Looper.getMainLooper());
        // The caller must hold the callback strongly elsewhere, such as the Activity implementing
        // it. A callback kept only here may be collected, after which messages are dropped.
        callback = new WeakReference<>(cb);
    }

    @Override
    public void handleMessage(Message msg) {
        // With the no-argument constructor, or once the callback is collected, messages are
        // consumed and ignored.
        Handler.Callback cb = callback != null ? callback.get() : null;
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
