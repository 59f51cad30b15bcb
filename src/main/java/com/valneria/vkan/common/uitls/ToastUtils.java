/*
 * Builds short toasts from the app context. Some show a plain system message, others inflate a
 * custom layout into one shared, centred Toast. makeText creates or reconfigures the shared
 * instance. The private showToast helpers attach a view, show it, and post a cancel to the main
 * looper after a fixed or given delay.
 */
package com.valneria.vkan.common.uitls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.vkan.App;
import com.valneria.vkan.R;

public class ToastUtils {

	/**
	 * A single instance shared by every custom-view message, so a newer message replaces the view
	 * of the one on screen.
	 */
	private static Toast toast;

	/**
	 * 复用同一个Toast对象，居中显示
	 */
	@SuppressLint("ShowToast")
	public static Toast makeText() {
		// Any RuntimeException during creation or setup is swallowed. If the first construction
		// fails the method returns null, which the showToast helpers check for.
		try {
			if (toast == null) {
				toast = new Toast(
						App.getAppContext());
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		} catch (RuntimeException e) {
		}
		return toast;
	}

	@SuppressLint("ShowToast")
	public static Toast makeText(int Toast_LENGTH) {
		try {
			if (toast == null) {
				toast = new Toast(
						App.getAppContext());
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast_LENGTH);
		} catch (RuntimeException e) {
		}
		return toast;
	}

	/**
	 * 显示信息
	 */
	public static void showMessage(int message) {
		// Uses a fresh system Toast each call, so these messages do not share the centred
		// instance.
		Toast.makeText(App.getAppContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示信息
	 */
	public static void showMessage(String message) {
		Toast.makeText(App.getAppContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示信息到屏幕
	 */
	public static void showCenterMessage(String message) {

		// Inflated without a parent, so the size comes only from the layout params set below: 150
		// by 175 dp.
		View layout = LayoutInflater.from(
				App.getAppContext()).inflate(R.layout.item_toast,
				null, false);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = UIUtils.dp2px(
				App.getAppContext(), 150);
		layoutParams.height = UIUtils.dp2px(
				App.getAppContext(), 175);

		TextView tvMsg = (TextView) layout
				.findViewById(R.id.tv_message);
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
		layout.setLayoutParams(layoutParams);

		showToast(layout);
	}

	/**
	 * 显示信息到屏幕
	 */
	public static void showCenterMessage(int message) {

		View layout = LayoutInflater.from(
				App.getAppContext()).inflate(R.layout.item_toast,
				null, false);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = UIUtils.dp2px(
				App.getAppContext(), 150);
		layoutParams.height = UIUtils.dp2px(
				App.getAppContext(), 175);

		TextView tvMsg = (TextView) layout
				.findViewById(R.id.tv_message);
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
		layout.setLayoutParams(layoutParams);

		showToast(layout);
	}

	/**
	 * 显示两行信息
	 */
	public static void showAnswerMessage(String message, String message1) {

		View layout = LayoutInflater.from(
				App.getAppContext()).inflate(
				R.layout.item_double_message_dialog, null, false);
		TextView tvMsg2 = (TextView) layout
				.findViewById(R.id.tv_message2);
		TextView tvMsg = (TextView) layout
				.findViewById(R.id.tv_message);

		// An empty line is hidden rather than shown blank, so a message with one line shows a
		// single row.
		if (tvMsg != null) {
			if (!TextUtils.isEmpty(message)) {
				tvMsg.setVisibility(View.VISIBLE);
				tvMsg.setText(message);
			} else {
				tvMsg.setVisibility(View.GONE);
			}
		}
		if (tvMsg2 != null) {
			if (!TextUtils.isEmpty(message1)) {
				tvMsg2.setVisibility(View.VISIBLE);
				tvMsg2.setText(message1);
			} else {
				tvMsg2.setVisibility(View.GONE);
			}
		}
		showToast(layout);
	}

	/**
	 * Toast_LENGTH is used twice, as the Toast duration and as the cancel delay in milliseconds.
	 */
	private static void showToast(View view, int Toast_LENGTH) {
		final Toast toast = ToastUtils
				.makeText(Toast_LENGTH);
		if (toast != null) {
			toast.setView(view);
			toast.show();
			try {
				Handler handler = new Handler(App
						.getAppContext().getMainLooper());
				handler.postDelayed(
						new Runnable() {
							public void run() {
								if (null != toast) {
									toast.cancel();
								}
							}
						}, Toast_LENGTH);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Cancels after 1200 ms. The cancel acts on the shared instance, so a message shown less than
	 * 1200 ms after another can be hidden by the earlier timer.
	 */
	private static void showToast(View view) {
		final Toast toast = ToastUtils.makeText();
		if (toast != null) {
			toast.setView(view);
			toast.show();
			try {
				Handler handler = new Handler(App
						.getAppContext().getMainLooper());
				handler.postDelayed(
						() -> {
							if (null != toast) {
								toast.cancel();
							}
						}, 1200);
			} catch (Exception e) {
			}
		}
	}

}
