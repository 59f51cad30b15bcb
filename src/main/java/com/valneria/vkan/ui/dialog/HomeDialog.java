/*
 * Builds a dialog from view_home_dialog whose panel is sized to 85% of the screen width, with a
 * close icon that dismisses it and a second icon whose click handler the caller passes to
 * initListener. builder must run before setCancelable, initListener or show, since those use the
 * dialog and views it creates.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;

public class HomeDialog {

	private Context context;
	private Dialog dialog;
	private ImageView iv_to_find;
	private ImageView iv_close;
	private RelativeLayout lLayout_bg;
	private Display display;

	public HomeDialog(Context context) {

		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public HomeDialog builder() {

		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_home_dialog, null);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_to_find = (ImageView) view.findViewById(R.id.iv_to_find);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		return this;
	}

	public HomeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Does not check for a null dialog as dismiss does, so it relies on builder having run.
	 */
	public void show(){
		dialog.show();
	}

	public HomeDialog initListener(View.OnClickListener listener){

		iv_to_find.setOnClickListener(listener);

		return this;
	}

	public void dismiss(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	
}
