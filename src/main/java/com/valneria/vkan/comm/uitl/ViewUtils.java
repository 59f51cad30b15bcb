/*
 * The view type comes from the assignment target and the cast is unchecked, so a wrong type fails
 * there with ClassCastException.
 */
package com.valneria.vkan.comm.uitl;

import android.app.Activity;
import android.view.View;

/**
 * findViewById with the cast done by the compiler.
 */
public class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
