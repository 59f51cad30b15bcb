/*
 * Dialog whose dismiss first slides the view set through setDailogView down by 1000 px over 300 ms
 * and then closes. An outside dismiss sends control to dismissFromBottom, which starts the
 * animation and 300 ms later sets dismissEnable and calls dismiss again, and that second call
 * really closes the dialog. With no view set, it closes at once.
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

public class BaseShareDailog extends Dialog {

	private View dailogView;
	private boolean dismissEnable = false;
	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * 退出动画
	 */
	private Animation mExitAnimation;

	public BaseShareDailog(Context context) {
		super(context);
		try {
			//去除标题分割线
			int id = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = findViewById(id);
			if(divider != null) {
				divider.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		mExitAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 1000.0F);
		mExitAnimation.setDuration(300);

	}

	@Override
	public void show() {
		super.show();
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void dismiss() {
		// The flag is true only after dismissFromBottom sets it. Clearing it here keeps the next
		// outside dismiss animated.
		if (dismissEnable) {
			dismissEnable = false;
			super.dismiss();
		}else {
			dismissFromBottom();
		}
	}


	public void dismissFromBottom() {
		if(getDailogView() != null) {
			getDailogView().clearAnimation();
			getDailogView().setAnimation(mExitAnimation);
			
			mExitAnimation.start();

			if(mHandler == null) {
				mHandler = new Handler();
			}
			if(mRunnable == null) {
				mRunnable = new Runnable() {
					@Override
					public void run() {
						dismissEnable = true;
						dismiss();
					}
				};
			}
			// The delay equals the animation's 300 ms duration.
			mHandler.postDelayed(mRunnable, 300);
		} else {
			dismissEnable = true;
			dismiss();
		}
		// The runnable already posted still runs after these fields are cleared, and each later
		// call creates a new Handler and Runnable.
		mRunnable = null;
		mHandler = null;
	}

	public View getDailogView() {
		return dailogView;
	}

	public void setDailogView(View dailogView) {
		this.dailogView = dailogView;
	}

}
