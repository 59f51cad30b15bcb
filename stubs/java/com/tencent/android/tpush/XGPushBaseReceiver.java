/*
 * Stand-in for Tencent XGPush's XGPushBaseReceiver. The app's subclass must be declared in the
 * manifest with an intent filter for the action "com.tencent.android.tpush.action.FEEDBACK"
 * (ACTION below); XGPushManager sends it, inside the app's package, the results of register and
 * unregister, and onReceive hands each to its callback.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    static final String ACTION = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_KIND = "xg_kind";
    static final String EXTRA_CODE = "xg_code";
    static final String EXTRA_RESULT = "xg_result";
    static final String KIND_REGISTER = "register";
    static final String KIND_UNREGISTER = "unregister";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        String kind = intent.getStringExtra(EXTRA_KIND);
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        if (KIND_REGISTER.equals(kind)) {
            onRegisterResult(context, code, (XGPushRegisterResult) intent.getSerializableExtra(EXTRA_RESULT));
        } else if (KIND_UNREGISTER.equals(kind)) {
            onUnregisterResult(context, code);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
