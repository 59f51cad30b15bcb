/*
 * Reads the active connection from ConnectivityManager and sorts it into the integer codes
 * declared below. NetworkAvailable only tests for NETWORK_NONE, so an unknown type still counts as
 * online.
 */
package com.valneria.vkan.common.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetworkTool {

    /** 无网络 */
    public static final int NETWORK_NONE = -1;
    /** 未知类型 */
    public static final int NETWORK_UNKNOWN = 0;
    /**
     * Only the mobile subtypes listed in NetworkType map to 2G, 3G or 4G; every other mobile
     * subtype returns NETWORK_UNKNOWN.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /**
     * 是否有可用网络
     */
    public static boolean NetworkAvailable(Context context) {
        // A permission failure gives NETWORK_UNKNOWN, which this method treats as available.
        return NetworkType(context) != NETWORK_NONE;
    }

    /**
     * 当前网络类型：-1 无网络，0 未知，1 WiFi，2/3/4 移动 2G/3G/4G
     */
    @SuppressWarnings("deprecation")
    public static int NetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NETWORK_UNKNOWN;
        }
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Non-mobile transports other than WiFi, such as Ethernet, return unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // The radio subtype decides the generation: HSPA gives 3G and LTE gives 4G. Subtypes not
        // listed, such as NR, give NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_UNKNOWN;
        }
    }
}
