/*
 * Stand-in for ShareSDK's PlatformDb: the account a platform holds for this install, kept in the
 * shared preferences "sharesdk_<platform name>". Nothing fills it here (there is no platform to sign
 * in with) unless a test or host puts values in it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PlatformDb {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_USER_NAME = "nickname";
    public static final String KEY_USER_ICON = "icon";
    public static final String KEY_USER_GENDER = "gender";

    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getUserIcon() {
        return get(KEY_USER_ICON);
    }

    public String getUserGender() {
        return get(KEY_USER_GENDER);
    }

    /** An account is valid while it holds a token. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getToken());
    }

    public void removeAccount() {
        prefs.edit().clear().apply();
    }
}
