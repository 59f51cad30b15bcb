/*
 * Shared checks: one process-wide double-click guard, http(s) URL validation, and a lookup of the
 * current user's read articles in Constants.sReadRecords.
 */
package com.valneria.vkan.common.uitls;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;

import com.valneria.vkan.config.Constants;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import java.util.HashSet;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 两次点击的最小间隔 */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * One value for the whole process, so a tap in one screen can block a tap in another screen
     * within 500 ms.
     */
    private static long lastClickTime;

    /**
     * 是否连续快速点击；不是快速点击时记下本次时间
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been recorded yet. A blocked click does not update the time, so
        // taps at 0, 300 and 600 ms give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为 http(s) 网址
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://"))
                && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /**
     * 当前用户是否已读过该文章（Constants.sReadRecords）
     */
    public static boolean getRecords(String articleId) {
        if (Constants.sReadRecords == null || articleId == null) {
            return false;
        }
        HashSet<String> ids = Constants.sReadRecords.get(UserManager.getInstance().getUserId());
        return ids != null && ids.contains(articleId);
    }
}
