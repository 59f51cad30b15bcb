package com.valneria.vkan.ui.widgets.rxdownload.function;

import android.util.Log;

import java.io.File;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * Helpers of the downloader: the files a download writes (save_path/save_name, and
 * save_name.part while it runs), sizes as text, logging and disposing.
 */
public class Utils {

    private static final String TAG = "RxDownload";

    /**
     * The finished file first, then the part file RxDownload writes while downloading. Null when
     * the name or the folder is unknown.
     */
    public static File[] getFiles(String saveName, String savePath) {
        if (saveName == null || saveName.isEmpty() || savePath == null || savePath.isEmpty()) {
            return null;
        }
        return new File[]{new File(savePath, saveName), new File(savePath, saveName + ".part")};
    }

    public static void deleteFiles(File... files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && file.exists() && !file.delete()) {
                Log.w(TAG, "cannot delete " + file);
            }
        }
    }

    /** 1024-based: "0B", "512B", "1.50KB", "2.00MB", "1.20GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
