/*
 * Stand-in for UMeng share's ShareAction. No share client (WeChat, QQ, Weibo) can be reached from
 * this stand-in, so share() reports, on the main thread, onStart and then onError saying that the
 * platform's client is not available — the same answer the real SDK gives on a device without it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                if (p == null) {
                    l.onError(null, new IllegalStateException("no share platform set"));
                } else {
                    l.onError(p, new IllegalStateException("no " + p.name() + " client available to share "
                            + (media != null ? media : "text") + (text != null ? " \"" + text + "\"" : "")));
                }
            }
        });
    }
}
