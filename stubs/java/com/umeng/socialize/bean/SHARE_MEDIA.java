/*
 * Stand-in for UMeng share's SHARE_MEDIA: the platforms this app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE
}
