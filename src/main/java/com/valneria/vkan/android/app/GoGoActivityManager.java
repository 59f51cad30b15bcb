package com.valneria.vkan.android.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities, so that all of them can be closed together (log out, exit).
 */
public class GoGoActivityManager {

	private static GoGoActivityManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized GoGoActivityManager getActivityManager() {
		if (instance == null) {
			instance = new GoGoActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Forgets activity, finishing it if it is still running. */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public synchronized void finishAllActivity() {
		for (Activity a : activities) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}

	/** Closes every activity and ends the process. */
	public void AppExit() {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
