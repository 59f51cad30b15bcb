/*
 * Stand-in for the UMeng common SDK's UMConfigure: init takes the app key and channel and does
 * nothing else (no analytics leave the device).
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
