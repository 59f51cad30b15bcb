/*
 * Lists five login kinds: QQ, WE_CHAT, SINA, MOBILE and THIRD.
 */
package com.valneria.vkan.ui.activitys.login;

public enum LoginType {
    QQ,  WE_CHAT, SINA, MOBILE, THIRD
}
