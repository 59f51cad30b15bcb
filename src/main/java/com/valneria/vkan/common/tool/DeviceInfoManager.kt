/*
 * Builds and caches, in process-wide singleton state, the screen size and a device info record.
 * The record bundles fixed client values, the network type, a timestamp and a device uuid. Each
 * value is computed on first read and reused after that. The uuid comes from the hashed device id,
 * or from a random uuid persisted in shared preferences.
 */
package com.valneria.vkan.common.tool

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.support.v4.content.PermissionChecker
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.valneria.vkan.App
import java.util.UUID

object DeviceInfoManager {

    /**
     * Null until deviceInfo is first read. After that the same mutable instance is returned, so a
     * field changed by one caller is seen by every later caller.
     */
    private var deviceInfoValue: DeviceInfoDomain? = null
    /**
     * Zero means not yet read, so a display reporting zero pixels would be queried again on every
     * access.
     */
    private var screenWidthValue: Int = 0
    private var screenHeightValue: Int = 0

    val screenWidth: Int
        get() {
            if (DeviceInfoManager.screenWidthValue == 0) {
                // System resources give the whole display's metrics in pixels without needing an
                // app context.
                val displayMetrics = Resources.getSystem().displayMetrics
                DeviceInfoManager.screenWidthValue = displayMetrics.widthPixels
            }
            return DeviceInfoManager.screenWidthValue
        }

    val screenHeight: Int
        get() {
            if (DeviceInfoManager.screenHeightValue == 0) {
                val displayMetrics = Resources.getSystem().displayMetrics
                DeviceInfoManager.screenHeightValue = displayMetrics.heightPixels
            }
            return DeviceInfoManager.screenHeightValue
        }

    val deviceInfo: DeviceInfoDomain
        get() {
            if (deviceInfoValue == null) {
                deviceInfoValue =
                        DeviceInfoDomain()
                deviceInfoValue!!.version = "71"
                deviceInfoValue!!.arnum = "71"
                deviceInfoValue!!.os_type = "0"
                deviceInfoValue!!.channel_value = "tencent"
                // Epoch seconds taken once at first access, e.g. 1700000000123 ms becomes
                // "1700000000"; later reads keep this same value.
                deviceInfoValue!!.time = (System.currentTimeMillis() / 1000).toString() + ""
                deviceInfoValue!!.network = NetworkTool.NetworkType(App.context).toString() + ""
                deviceInfoValue!!.uuid = getUUid()
                deviceInfoValue!!.package_name = MyViewTool.isMajiabao()
            }

            return deviceInfoValue!!
        }

    class DeviceInfoDomain {

        var version: String? = null
        var arnum: String? = null
        var os_type: String? = null
        var channel_value: String? = null
        var time: String? = null
        var network: String? = null
        var uuid: String = ""
        var package_name: Int = 0
    }

    /**
     * Derives the uuid from the device id when the phone state permission is granted,
     * otherwise falls back to a stored random uuid.
     */
    @SuppressLint(value = ["HardwareIds"])
    private fun getUUid(): String {
        var randomUUid: UUID? = null
        // A result of -1 takes the persisted random uuid; any other result reads the device id.
        if (PermissionChecker.checkSelfPermission(App.context, Manifest.permission.READ_PHONE_STATE) == -1) {
            randomUUid = getRandomUUid()
        } else {
            val telManager = App.context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val deviceId = telManager.deviceId
            // A null or empty device id also falls back to the persisted random uuid.
            if (TextUtils.isEmpty(deviceId)) {
                randomUUid = getRandomUUid()
            } else {
                // Name-based uuid: the same device id always hashes to the same uuid.
                randomUUid = UUID.nameUUIDFromBytes(deviceId.toByteArray())
            }
        }
        if (randomUUid == null) randomUUid = getRandomUUid()
        return randomUUid.toString()
    }

    private fun getRandomUUid(): UUID {
        var randomUUid: UUID
        val saveUUid = SharePresHelper.getSharedPreferences("key_uuid", "")
        // When nothing is stored yet, a new uuid is generated and saved so later calls reuse it.
        if (TextUtils.isEmpty(saveUUid)) {
            randomUUid = UUID.randomUUID()
            SharePresHelper.setEditor("key_uuid", randomUUid.toString())
        } else {
            // A stored value that is not a valid uuid string makes fromString throw; it is
            // replaced with a fresh saved uuid, e.g. stored "abc" yields a new random one.
            try {
                randomUUid = UUID.fromString(saveUUid)
            } catch (e: Exception) {
                randomUUid = UUID.randomUUID()
                SharePresHelper.setEditor("key_uuid", randomUUid.toString())
            }

        }
        return randomUUid
    }
}
