/*
 * Gathers the device and app facts into a DeviceInfoDomain: package name, version code, model, OS
 * type and release, a carrier name from the SIM subscriber id, and MAC and network type from
 * NetworkTool. getDeviceInfo calls getVersion and getCarrierByEMSI in turn, and both return a
 * fallback (0 or null) instead of throwing. The caller must pass a Context that can supply the
 * telephony service.
 */
package com.valneria.vkan.comm.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valneria.vkan.android.app.App;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;

public class DeviceInfoTool {

    public static DeviceInfoDomain getDeviceInfo(Context mContext) {

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.getDeviceId();
        // getSubscriberId needs the phone-state permission, and the SecurityException it throws
        // without it is not caught here. A null id just leaves carrier null.
        String imsi = tm.getSubscriberId();
        String appId = App._context.getPackageName();
        int version = getVersion(mContext);
        // Version code as a decimal string, "0" when the package lookup failed.
        String appVersion = version + "";
        String deviceModel = Build.MODEL;
        int osType = RelConstants.OS_TYPE_ANDROID;
        String osVersion = Build.VERSION.RELEASE;
        // carrier receives the name from getCarrierByEMSI, not the raw subscriber id.
        String carrier = getCarrierByEMSI(imsi);

        String mac = NetworkTool.getMac(mContext);
        int networkType = NetworkTool.NetworkType(mContext);
        String accessModel = networkType + "";
        DeviceInfoDomain domain = new DeviceInfoDomain(appId, appVersion, deviceModel, osType, osVersion, carrier
                , mac, accessModel, 0, 0);


        return domain;
    }

    /**
     * Returns 0 when the package info cannot be read; getVersionName falls back to "V1.0" in the
     * same way.
     */
    public static int getVersion(Context ctx) {
        int verCode = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            verCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static String getVersionName(Context ctx) {
        String verName = "V1.0";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            verName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Maps a subscriber id to a carrier name by its first five digits; two prefixes share the
     * first name. Empty input or an unlisted prefix returns null.
     */
    public static String getCarrierByEMSI(String imsi) {
        String name = null;
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                name = "中国移动";
            } else if (imsi.startsWith("46001")) {
                name = "中国联通";
            } else if (imsi.startsWith("46003")) {
                name = "中国电信";
            }
        }
        return name;
    }

}
