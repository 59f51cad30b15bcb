package com.zalvolor.app.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, as Android
 * requires for a start from outside an activity.
 */
public class IntentTool {

	public static void startActivity(Context ct, Intent intent) {
		if (ct == null || intent == null) {
			return;
		}
		if (!(ct instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ct.startActivity(intent);
	}

	public static void startActivity(Context ct, Class<?> cls) {
		if (ct == null) {
			return;
		}
		startActivity(ct, new Intent(ct, cls));
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		if (activity == null || intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		if (activity == null) {
			return;
		}
		startActivityForResult(activity, new Intent(activity, cls), requestCode);
	}
}
