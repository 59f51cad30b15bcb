/*
 * A dialog pinned to the bottom of the window. Its content slides into place over 300 ms on show
 * and slides back down before the dialog closes. Content sits in a LinearLayout container built in
 * onCreate: attachContent adds the view directly once that container exists, otherwise onCreate
 * adds it. dismiss animates unless directDismiss is set; in that case it clears the flag and
 * closes at once, and DismissRunnable sets the flag after the delay.
 */
package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class SlideDialog extends AlertDialog {

	private ViewGroup.LayoutParams layoutParams;
	private Animation enterAnimation;
	private Animation exitAnimation;
	private long animDuration = 300;
	/**
	 * Package-visible so DismissRunnable can set it; the next dismiss call consumes it.
	 */
	boolean directDismiss = false;
	private View mView;
	private View contentView;
	private ViewGroup.LayoutParams contentParams;
	private Context mContext;
	private Runnable mRunnable;
	private Handler mHandler;

	private void init(Context context) {
		mContext = context;
		
		// Y deltas are in pixels. The enter animation starts 1000 below the content's place and
		// ends there; the exit animation runs the other way.
		enterAnimation = new TranslateAnimation(0, 0, 1000, 0);
		exitAnimation = new TranslateAnimation(0, 0, 0, 1000);
		enterAnimation.setDuration(animDuration);
		exitAnimation.setDuration(animDuration);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public SlideDialog(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container only exists after the dialog is first shown; content attached before
		// that is added here.
		mView = new LinearLayout(mContext);
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mView, layoutParams);
		if (contentView != null) {
			if (contentParams != null) {
				((LinearLayout) mView).addView(contentView, contentParams);
			} else {
				((LinearLayout) mView).addView(contentView);
			}
		}
	}

	// Slides the content out and dismisses once the animation has run
	public void dismissWithAnimation() {
		if (contentView != null) {
			contentView.clearAnimation();
			contentView.setAnimation(exitAnimation);
			exitAnimation.start();

			if (mHandler == null) {
				mHandler = new Handler();
			}
			if (mRunnable == null) {
                mRunnable = new DismissRunnable(this);
			}
			// Delaying by animDuration lets the 300 ms exit animation finish before the real
			// close.
			mHandler.postDelayed(mRunnable, animDuration);

		} else {
			// Without content there is nothing to animate, so the dialog closes right away.
			directDismiss = true;
			dismiss();
		}
		mRunnable = null;
		mHandler = null;
	}

	@Override
	public void show() {
		// On the first show contentView may still be null because content is attached afterwards,
		// as in the photo picker; attachContent then starts the enter animation itself.
		if (contentView != null) {
			contentView.clearAnimation();
			contentView.setAnimation(enterAnimation);
			enterAnimation.start();
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// A plain dismiss ends up here twice: first it animates, then DismissRunnable calls it
		// again with the flag set.
		if (directDismiss) {
			directDismiss = false;
			super.dismiss();
		} else {
			dismissWithAnimation();
		}
	}

	public void attachContent(View content,
			ViewGroup.LayoutParams contentLayoutParams) {
		if (content != null) {
			contentView = content;
			contentParams = contentLayoutParams;
			contentView.clearAnimation();
			contentView.setAnimation(enterAnimation);
			enterAnimation.start();
			// Before the first show mView is null, so the view is only stored here and onCreate
			// adds it.
			if (mView != null) {
				LinearLayout linearLayout = (LinearLayout) mView;
				linearLayout.addView(contentView, contentLayoutParams);
			}
		}
	}
}
