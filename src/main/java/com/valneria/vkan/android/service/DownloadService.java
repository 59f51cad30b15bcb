package com.valneria.vkan.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The older version's background service that AppExcepiton names in an intent (it never starts
 * it); it offers no binding.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
