/*
 * Stand-in for HMS's HuaweiApiClient. The stand-in HMS is always reachable: connect() reports
 * onConnected to the ConnectionCallbacks on the main thread; what the connected services then
 * answer is up to each service's stand-in (HuaweiPay answers every payment as cancelled).
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /** Adds a service together with its options (the stand-in services read none). */
        public <O> Builder addApi(Api api, O options) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    /** The services this client was built for, and who hears about failed connects (never, here). */
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    private HuaweiApiClient(Builder b) {
        apis = new ArrayList<>(b.apis);
        callbacks = new ArrayList<>(b.callbacks);
        failedListeners = new ArrayList<>(b.failedListeners);
    }

    public void connect(Activity activity) {
        if (state != DISCONNECTED) return;
        state = CONNECTING;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) return;
                state = CONNECTED;
                for (ConnectionCallbacks c : callbacks) c.onConnected();
            }
        });
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public void disconnect() {
        state = DISCONNECTED;
    }
}
