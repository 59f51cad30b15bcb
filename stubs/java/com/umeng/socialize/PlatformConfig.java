/*
 * Stand-in for UMeng share's PlatformConfig: takes each platform's app keys. No platform client is
 * reachable from this stand-in, so the keys are not used further.
 */
package com.umeng.socialize;

public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
