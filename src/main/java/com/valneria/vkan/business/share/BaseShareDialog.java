/*
 * Dialog that slides its content view off the bottom before it closes. dismiss works in two
 * passes. The first plays a 300 ms downward slide on the view given to setDialogView and posts a
 * delayed runnable. That runnable sets dismissEnable and calls dismiss again, which then really
 * closes the dialog.
 */
package com.valneria.vkan.business.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 
 * Base dailog
 */
public class BaseShareDialog extends Dialog{
	private View dailogView;
	private Handler mHandler;
	private Runnable mRunnable;
	private boolean dismissEnable = false;
	private Animation mExitAnimation;

	public BaseShareDialog(Context context) {
		super(context);
		try {
			// Looks up the platform title divider by name and makes it transparent if it is found;
			// any failure is only printed.
			int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = findViewById(dividerId);

			if (divider != null) {
				divider.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mExitAnimation = new TranslateAnimation(0, 0, 0, 1000);
		mExitAnimation.setDuration(300);
	}

	@Override
	public void show() {
		super.show();
		// Clears the window background so that only the dialog view itself draws.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void dismiss() {
		if(dismissEnable){
			dismissEnable = false;
			super.dismiss();
		}else{
			dismissFromBottom();
		}
	}

	public void dismissFromBottom() {
		if (getDialogView() != null) {
			getDialogView().clearAnimation();
			getDialogView().setAnimation(mExitAnimation);
			mExitAnimation.start();
			if(mHandler==null){
				mHandler = new Handler();
			}
			if(mRunnable==null){
				mRunnable = new Runnable() {
					@Override
					public void run() {
						dismissEnable = true;
						dismiss();
					}
				};
			}
			mHandler.postDelayed(mRunnable, 300);
		} else {
			// With no dialog view there is nothing to animate, so the dialog closes at once.
			dismissEnable = true;
			dismiss();
		}
		// Clearing both fields makes each call build a fresh runnable; a runnable that is already
		// posted still runs.
		mRunnable = null;
		mHandler = null;
	}


	public View getDialogView() {
		return dailogView;
	}

	public void setDialogView(View dialogView) {
		this.dailogView = dialogView;
	}



}
