/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it logs the
 * throwable, has LogStoreHelper save it and delete the log files that helper selects, then kills
 * the process. init must be called with a Context before any crash, because it creates the
 * LogStoreHelper that uncaughtException relies on.
 */
package com.valneria.vkan.business.exception;

import android.content.Context;
import android.content.Intent;

import com.valneria.vkan.android.service.DownloadService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.uitl.PathUtil;

import java.io.File;
import java.util.List;

public class AppExcepiton implements Thread.UncaughtExceptionHandler {

    private static AppExcepiton appException;
    private Context mContext;
    private LogStoreHelper logStoreHelper;

    private AppExcepiton() {
    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static AppExcepiton getInstance() {
        if (appException == null) {
            appException=  new AppExcepiton();
        }
        return appException;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	LogHelper.e("zalvolor - AndroidRuntime", "FATAL EXCEPTION: " + Thread.currentThread().getName(), ex);
    	logStoreHelper.getSavePath();
    	logStoreHelper.saveFile(ex);
    	List<File> needDelFiles = logStoreHelper.getNeedDelLogFile();
    	logStoreHelper.delFiles(needDelFiles);
        // Kills the current process; System.exit(10) follows as a second way to end it, with exit
        // status 10.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private void uploadLog() {
        long lasttime = SharedPreferencesTool.getSharedPreferences(mContext, PathUtil.SP_UPLOAD_LOG_TIME, 0L);
        long nowtime = System.currentTimeMillis();
        if (nowtime - lasttime > 60 * 60 * 24 * 2) {
            Intent intent = new Intent();
            intent.setClass(mContext, DownloadService.class);
        }
    }

    public void init(Context context) {
        mContext = context;
        logStoreHelper = new LogStoreHelper();
        // Registration happens after logStoreHelper is built, so the handler never runs without
        // its helper.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

}
