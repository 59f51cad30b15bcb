package com.valneria.vkan.android.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.util.List;

/**
 * 每秒检查一次前台任务的顶部Activity
 */

public class ObserveActivityService extends IntentService {

    String TAG = "OberveTask";
    public ObserveActivityService() {
        super("OberveTask");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Runs on the service's worker thread and loops without exit, checking the top activity of the
     * front task once a second.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Holds the last top-activity class name seen, so a message is only built when it changes.
        String tempTaskName="";
        while (true){
            ActivityManager manager= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List ranTasks= manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info;
            // Only the front task was requested, so the first entry is used; an empty list throws
            // here.
            info= (ActivityManager.RunningTaskInfo) ranTasks.get(0);
            ComponentName comp = info.topActivity;
            String taskName= comp.getClassName();
            if(!taskName.equals(tempTaskName)){
                Message msg= Message.obtain();
                msg.what=0;
                msg.obj=taskName;
                tempTaskName=taskName;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
