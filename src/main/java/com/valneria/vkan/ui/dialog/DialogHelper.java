/*
 * Builds the app's dialogs: a two-button message dialog, a variant with explicit cancelability, an
 * upgrade prompt that can be made mandatory, and a bottom-sliding photo source picker. Each is
 * shown before its content is filled in. Each wraps the caller's listeners so that a press runs
 * the listener and then dismisses, except the ok button of a forced upgrade. Callers get the
 * dialog back already on screen.
 */
package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.valneria.vkan.R;

public class DialogHelper {
	public static AlertDialog createMessageDialog(Context context, String title, String message, OnClickListener cancelListener, OnClickListener okListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Showing first lets the custom layout set on the window replace the default AlertDialog
		// layout instead of being overwritten when the dialog is created. The views are then found
		// in that layout.
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_base_blue_info);
		TextView tvMessage = (TextView) w.findViewById(R.id.tv_msg_info);
		TextView tvTitle = (TextView) w.findViewById(R.id.tv_title);
		// A null message keeps the layout's own text.
		if (null != message) {
			tvMessage.setText(message);
		}

		// An empty or null title hides the whole title bar rather than showing a blank one.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			w.findViewById(R.id.rl_title).setVisibility(View.GONE);
		}

		w.findViewById(R.id.tv_ok).setOnClickListener(new ConfirmClickListener(okListener, dialog));
		w.findViewById(R.id.tv_cancle).setOnClickListener(new CancelClickListener(cancelListener, dialog));

		return dialog;
	}

	/**
	 * Builds the same message dialog, with cancelable deciding whether back presses and outside
	 * touches can close it; the flag is applied after the dialog is already showing.
	 */
	public static AlertDialog createCancelableMessageDialog(Context context, String title, String message, OnClickListener cancelListener, OnClickListener okListener, boolean cancelable) {
		AlertDialog dialog = createMessageDialog(context, title, message, cancelListener, okListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static Dialog createUploadDialog(Context context, String title, String message, OnClickListener laterListener, OnClickListener okListener, boolean isForceUpgrade) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// With a forced upgrade the back key cannot close the dialog. Further down, the later
		// button and its divider are hidden, so only ok remains.
		dialog.setCancelable(!isForceUpgrade);
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_upload_apk);
		TextView tvMessage = (TextView) w.findViewById(R.id.tv_msg_info);
		TextView tvTitle = (TextView) w.findViewById(R.id.tv_title);

		if (isForceUpgrade) {
			w.findViewById(R.id.tv_later).setVisibility(View.GONE);
			w.findViewById(R.id.iv_line).setVisibility(View.GONE);
		}

		if (null != message) {
			tvMessage.setText(message);
		}

		// Unlike the message dialog, only a null title hides the title bar; an empty string shows
		// an empty one.
		if (null != title) {
			tvTitle.setText(title);
		} else {
			w.findViewById(R.id.rl_title).setVisibility(View.GONE);
		}

		w.findViewById(R.id.tv_ok).setOnClickListener(new UploadOkClickListener(okListener, isForceUpgrade, dialog));
		// The later listener is attached even when its view is hidden for a forced upgrade.
		w.findViewById(R.id.tv_later).setOnClickListener(new LaterClickListener(laterListener, dialog));

		return dialog;
	}

	public static AlertDialog createPhotoSelectDialog(Context context, OnClickListener albumListener, OnClickListener photoListener, OnClickListener cancelListener) {
		SlideDialog dialog = new SlideDialog(context);
		View view;
		// Inflated without a parent; the layout params passed to attachContent below size it
		// inside the dialog's container.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_select_photo, null);
		// Showing first runs onCreate, which builds the container, so attachContent adds the view
		// immediately.
		dialog.show();
		dialog.attachContent(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView photoV = (TextView) view.findViewById(R.id.tv_photo);
		TextView albumV = (TextView) view.findViewById(R.id.tv_album);
		// All three choices go through wrappers whose dismiss slides the picker down before it
		// closes.
		view.findViewById(R.id.tv_cancel).setOnClickListener(new PhotoCancelClickListener(cancelListener, dialog));
		photoV.setOnClickListener(new PhotoClickListener(photoListener, dialog));
		albumV.setOnClickListener(new AlbumClickListener(albumListener, dialog));
		return dialog;
	}
}
