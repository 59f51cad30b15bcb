package com.valneria.vkan.comm.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valneria.vkan.comm.tool.MyViewTool;
import com.zalvolor.app.sdk.domain.ActionDomain;

/**
 * The oldest screens' entry to the shared page helpers, for callers holding the SDK's
 * ActionDomain. The work is MyViewTool's: error codes, the login check, opening the page of an
 * action and the title bar.
 */
public class ActionRouter {

	/** Reacts to a failed call: shows its message, logs out on HTT_TOKEN_ERROR/HTTP_BLACKLIST, opens the error page for negative codes. */
	public static void handleError(Context context, int errorCode, Object data) {
		MyViewTool.checkCentreError(context, errorCode, data);
	}

	/** True when logged in; otherwise asks the user to log in and returns false. */
	public static boolean checkLogin(Context context) {
		return MyViewTool.checkLoginStatus(context);
	}

	/** Opens the page action's rel names; false for a null action or an unknown rel. */
	public static boolean handleAction(Activity activity, ActionDomain action) {
		if (action == null) {
			return false;
		}
		com.valneria.vkan.domain.ActionDomain a = new com.valneria.vkan.domain.ActionDomain();
		a.rel = action.rel;
		a.href = action.href;
		a.method = action.method;
		a.page_title = action.page_title;
		return MyViewTool.goActivityByAction(activity, a);
	}

	/** Sets the page title and the back button (a null listener finishes the activity). */
	public static void setupTitleBar(Activity activity, String title, View.OnClickListener backListener) {
		MyViewTool.setTitleInfo(activity, title, backListener);
	}
}
