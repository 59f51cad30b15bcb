/*
 * Tracks whether the device has a connected network in the static flag sNetAvailable and logs only
 * when that flag flips. Register and unregister share one static receiver under a class lock, so
 * repeated registration creates one receiver and unregistering does nothing when none is held.
 */
package com.valneria.vkan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valneria.vkan.business.log.LogHelper;

/**
 * Follows connectivity changes while the main screen is open (MainTabActivity registers it in
 * onCreate and unregisters it in onDestroy) and keeps whether the network is available.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static NetStateReceiver sReceiver;
    /**
     * Starts true, so a first broadcast that finds a connection logs nothing, while one that finds
     * none logs the disconnect.
     */
    private static boolean sNetAvailable = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (available != sNetAvailable) {
            sNetAvailable = available;
            LogHelper.e(available ? "网络已连接" : "网络已断开");
        }
    }

    public static void registerNetworkStateReceiver(Context context) {
        // Registering on the application context ties the receiver to the process rather than to
        // the calling activity, so it stays active after that activity goes until it is
        // unregistered.
        Context app = context.getApplicationContext();
        synchronized (NetStateReceiver.class) {
            if (sReceiver == null) {
                sReceiver = new NetStateReceiver();
                app.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        synchronized (NetStateReceiver.class) {
            if (sReceiver != null) {
                try {
                    context.getApplicationContext().unregisterReceiver(sReceiver);
                } catch (IllegalArgumentException ignored) {
                    // not registered
                }
                // Cleared even when unregistering threw, so a later register call creates and
                // registers a new receiver.
                sReceiver = null;
            }
        }
    }
}
