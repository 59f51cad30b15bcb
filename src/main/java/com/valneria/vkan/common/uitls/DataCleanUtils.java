/*
 * Wipes this app's local data in a fixed order: the contents of the internal and external cache
 * directories, every database the context lists, each shared preferences file, and the contents of
 * the files directory. Directory removal goes through deleteChildren, which empties a folder
 * recursively but keeps the folder itself.
 */
package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的数据：缓存、数据库、SharedPreferences、files 目录
 */
public class DataCleanUtils {

    public static void cleanApplicationData(Context context) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
    }

    private static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void cleanExternalCache(Context context) {
        // External cache is only touched while storage is mounted. getExternalCacheDir can still
        // return null, and deleteChildren ignores that.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void cleanDatabases(Context context) {
        String[] names = context.databaseList();
        if (names == null) return;
        for (String name : names) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 逐个清空 prefs 文件（通过 SharedPreferences 清，内存里的缓存也一起清掉）
     */
    private static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                // Strips the 4-character ".xml" suffix to recover the name passed to
                // getSharedPreferences, e.g. settings.xml becomes settings. commit writes
                // synchronously, and the emptied file stays in place.
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
    }

    private static void cleanFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
