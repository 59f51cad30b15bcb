package com.zalvolor.app.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Screen measures, the common title bar and the soft keyboard.
 */
public class ViewTool {

	/**
	 * dp to pixels, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Width of the screen in pixels.
	 */
	public static int getWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sets the page title into the view titleId and shows the back view backId. A null listener
	 * makes back finish the activity.
	 */
	public static void setTitileInfo(final Activity activity, String title, View.OnClickListener listener,
			int titleId, int backId) {
		View titleView = activity.findViewById(titleId);
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		}
		View back = activity.findViewById(backId);
		if (back == null) {
			return;
		}
		back.setVisibility(View.VISIBLE);
		if (listener != null) {
			back.setOnClickListener(listener);
		} else {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/**
	 * Hides the soft keyboard of the view that has the focus in this activity.
	 */
	public static void onHideInputSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		onHideInputSoftKeyboard(focus);
	}

	public static void onHideInputSoftKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Focuses the view and opens the soft keyboard on it.
	 */
	public static void onShowSoftInput(View view) {
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
