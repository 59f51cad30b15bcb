/*
 * Stand-in for the Zhuge analytics SDK: init, identify, track and flush are taken and dropped;
 * nothing is sent and nothing is shown.
 */
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }

    public void track(Context context, String event, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
