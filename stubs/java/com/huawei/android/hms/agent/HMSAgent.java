/*
 * Stand-in for Huawei's HMSAgent helper. It answers as a stand-in HMS that is always reachable:
 * init and destroy have nothing to set up, connect reports 0 (connected) on the main thread,
 * checkUpdate finds no update to offer.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {
    private HMSAgent() {
    }

    public static void init(Application app) {
    }

    public static void destroy() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(0);
            }
        });
    }

    public static void checkUpdate(Activity activity) {
    }
}
