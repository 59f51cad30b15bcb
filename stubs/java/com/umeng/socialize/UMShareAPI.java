/*
 * Stand-in for UMeng share's UMShareAPI. No third-party account (WeChat, QQ, Weibo) is available to
 * this stand-in: getPlatformInfo reports, on the main thread, onStart and then onError saying the
 * platform's client is not available. No share or sign-in screen is ever opened, so there are no
 * activity results to finish and nothing to release.
 * A test may call setNextProfile(map) first: the next getPlatformInfo then reports onStart and
 * onComplete with that profile (keys openid, unionid, name, iconurl, gender), once.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code of a profile request, as passed back to UMAuthListener. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    private static java.util.Map<String, String> nextProfile;

    /** For tests: the profile the next getPlatformInfo signs in with (see the file header). */
    public static synchronized void setNextProfile(java.util.Map<String, String> profile) {
        nextProfile = profile;
    }

    private static synchronized java.util.Map<String, String> takeNextProfile() {
        java.util.Map<String, String> p = nextProfile;
        nextProfile = null;
        return p;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        final java.util.Map<String, String> profile = takeNextProfile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                    return;
                }
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException("no " + platform + " client available to sign in with"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
