package com.valneria.vkan.ui.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The older screens' wait dialog: a spinner with a message (set by the caller), closed by the caller
 * or by the back key.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(true);
	}
}
