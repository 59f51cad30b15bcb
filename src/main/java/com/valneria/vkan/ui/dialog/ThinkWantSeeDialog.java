/*
 * Builds a full-screen prompt dialog with a title, a description, a confirm button and a close
 * icon. The Builder stores the three strings and two DialogClickListener callbacks, and create()
 * inflates the layout, sizes the window to the screen and binds them. Neither button dismisses the
 * dialog on its own. Both pass the dialog and the clicked view to their listener, which decides
 * whether to close it.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.impl.DialogClickListener;

public class ThinkWantSeeDialog extends Dialog {
	public ThinkWantSeeDialog(Context context) {
		super(context);
	}

	protected ThinkWantSeeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ThinkWantSeeDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		private Activity ctx;

		private String title;
		private String sub_msg;
		private String btn_title;

		private DialogClickListener detailListener;
		private DialogClickListener closeListener;

		public Builder(Activity acty) {
			this.ctx = acty;
		}

		/**
		 * Any of the three strings may be null or empty; create then keeps the layout's own text
		 * for that view.
		 */
		public Builder setContent(String title, String sub_msg, String btn_title) {
			this.title = title;
			this.sub_msg = sub_msg;
			this.btn_title = btn_title;
			return this;
		}

		public Builder setDetailListener(DialogClickListener listener) {
			detailListener =listener;
			return this;
		}

		public Builder setCloseListener(DialogClickListener listener) {
			closeListener = listener;
			return this;
		}

		public ThinkWantSeeDialog create() {
			// Each call returns a fresh dialog using the shared AlertDialogStyle theme and
			// full-screen pixel size.
			final ThinkWantSeeDialog dialog = new ThinkWantSeeDialog(ctx, R.style.AlertDialogStyle);
			View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_think_see, null);

			dialog.setContentView(dialogView);
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = SystemUtils.getScreenWidth(ctx);
				lp.height = SystemUtils.getScreenHeight(ctx);
				lp.gravity = Gravity.CENTER;
				dialogWindow.setAttributes(lp);
			}

			TextView tv_confirm= (TextView) dialogView.findViewById(R.id.tv_confirm);
			ImageView iv_close= (ImageView) dialogView.findViewById(R.id.iv_close);

			TextView tv_title= (TextView) dialogView.findViewById(R.id.tv_title);
			TextView tv_desc= (TextView) dialogView.findViewById(R.id.tv_desc);


			if (!StringUtils.isEmpty(title))tv_title.setText(title);
			if (!StringUtils.isEmpty(sub_msg))tv_desc.setText(sub_msg);
			if (!StringUtils.isEmpty(btn_title))tv_confirm.setText(btn_title);

			// Listeners are read from the builder fields at click time, so setting them after
			// create() still works. With none set, the tap does nothing.
			tv_confirm.setOnClickListener(view -> {
				if (detailListener != null)detailListener.onClick(dialog, view);
			});

			// Without a close listener, the close icon does nothing, and the back key or an
			// outside touch are the remaining ways to cancel.
			iv_close.setOnClickListener(view ->{
				if (closeListener != null)closeListener.onClick(dialog, view);
			});

			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
