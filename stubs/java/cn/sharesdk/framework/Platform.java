/*
 * Stand-in for ShareSDK's Platform, with no platform client or server behind it. The account is
 * the PlatformDb's. showUser completes with the stored account when there is one, and is
 * cancelled otherwise (nobody can sign in here). No platform client is there to share to, so share
 * reports an error saying so, as the UMeng stand-in does. Listeners are called at once, on the
 * calling thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
    /** Share type of a web page (title, text, image and link). */
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        if (db == null) db = new PlatformDb(context, getName());
        return db;
    }

    public boolean isValid() {
        return getDb().isValid();
    }

    public void removeAccount() {
        getDb().removeAccount();
    }

    /** true: sign in through the web page rather than the platform's client. */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (when needed) and reads the user's info: account null means the signed-in user. */
    public void showUser(String account) {
        if (listener == null) return;
        PlatformDb d = getDb();
        if (TextUtils.isEmpty(d.getUserId())) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", d.getUserId());
        res.put("nickname", d.getUserName());
        res.put("icon", d.getUserIcon());
        res.put("gender", d.getUserGender());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        if (listener == null) return;
        listener.onError(this, ACTION_SHARE, new IllegalStateException("no " + getName() + " client available to share"));
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
