/*
 * Stand-in for Tencent XGPush's XGPushManager, with no push server behind it. registerPush gives the
 * install a device token (made once, kept in the "xgpush_stand_in" shared preferences), binds the
 * account if one is given, and reports success: to the callback (data = token) on the main thread
 * and, as a broadcast, to the app's XGPushBaseReceiver. unregisterPush forgets the account and
 * reports the same way.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xgpush_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        SharedPreferences.Editor edit = prefs.edit();
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            edit.putString(KEY_TOKEN, token);
        }
        if (account != null) edit.putString(KEY_ACCOUNT, account);
        edit.apply();
        final String t = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(t, 0);
                }
            });
        }
        Intent intent = feedback(context, XGPushBaseReceiver.KIND_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushRegisterResult(token, account));
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ACCOUNT).apply();
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.KIND_UNREGISTER));
    }

    private static Intent feedback(Context context, String kind) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_KIND, kind);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CODE, 0);
        return intent;
    }
}
