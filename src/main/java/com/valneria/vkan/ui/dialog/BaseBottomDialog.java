/*
 * Alert dialog pinned to the bottom of the window; its content slides in on show and out on
 * dismiss. Callers supply the content with setInnerView, before or after onCreate, and it sits
 * inside a LinearLayout container built in onCreate. dismiss and dismissFromBottom work as a pair
 * around the dismissEnable flag: the first dismiss plays the exit animation and schedules a second
 * dismiss, which closes the window.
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

public class BaseBottomDialog extends AlertDialog {


	private Context mContext; // 上下文
	private View mView; // 外部View
	/**
	 * Used both as the duration of the slides and as the delay before the final dismiss after the
	 * exit slide.
	 */
	private long mDurationMillis = 300; // 动画播放时间
	private Animation mEnterAnimation; // 进入动画
	private Animation mExitAnimation; // 退出动画
	private View innerView; // 真正内部的View
	private ViewGroup.LayoutParams innerParams;
	private Handler mHandler;
	/**
	 * True only between the scheduled runnable setting it and the following super.dismiss.
	 */
	private boolean dismissEnable = false;
	private Runnable mRunnable;
	private ViewGroup.LayoutParams params;//外部布局容器参数

	public BaseBottomDialog(Context context) {
		super(context);
		init(context);
	}

	public BaseBottomDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BaseBottomDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// 底部进入的动画
		mEnterAnimation = new TranslateAnimation(0.0f, 0.0f, 1000.0f, 0.0f);
		mExitAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);

		// Both slides move the view vertically by 1000 pixels, enter from 1000 below to its place
		// and exit from its place to 1000 below, over 300 ms unless changed.
		mEnterAnimation.setDuration(mDurationMillis);
		mExitAnimation.setDuration(mDurationMillis);

		// 设置Window显示的位置，底部
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//用LinearLayout作为外部布局容器
		mView = new LinearLayout(mContext);
		// Full width, with the height wrapping the inner view, so the sheet is only as tall as its
		// content.
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A view set before this container existed is added here.
		setContentView(mView, params);
		if (innerView != null) {
			if (innerParams != null) {
				((LinearLayout) mView).addView(innerView, innerParams);
			} else {
				((LinearLayout) mView).addView(innerView);
			}
		}
	}

	/**
	 * 控制关闭dialog
	 */
	public void dismissFromBottom() {
		// With no inner view there is nothing to animate, so the flag is set and the window closes
		// at once.
		if (innerView != null) {
			innerView.clearAnimation(); // 清除已有的动画
			innerView.setAnimation(mExitAnimation);
			mExitAnimation.start();
			//用于在动画结束后关闭Dialog
			if(mHandler == null){
				mHandler = new Handler();
			}
			if(mRunnable == null){
				mRunnable = new Runnable() {
					@Override
					public void run() {
						dismissEnable = true;
						dismiss();
					}
				};
			}
			// After mDurationMillis, 300 ms by default, the runnable sets the flag and calls
			// dismiss again, which now reaches super.dismiss. The delay ignores any duration a
			// custom exit animation carries.
			mHandler.postDelayed(mRunnable, mDurationMillis);
		} else {
			dismissEnable = true;
			dismiss();
		}
		// Clearing both fields makes the next call create a fresh handler and runnable; the
		// runnable already posted still runs, because the handler's queue holds it.
		mRunnable = null;
		mHandler = null;
	}

	/**
	 * 显示dialog并执行动画
	 *
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		// The enter animation is attached before the window is shown, so the content starts from
		// its offset position.
		if (innerView != null) {
			innerView.clearAnimation(); // 清除已有的动画
			innerView.setAnimation(mEnterAnimation);
			mEnterAnimation.start(); // 开始执行进入动画
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// With the flag false, the call becomes an animated dismissFromBottom; with it true, this
		// is the scheduled second call. Trace: dismiss() then dismissFromBottom; after 300 ms
		// run() sets the flag true and calls dismiss(); super.dismiss runs, and the flag is false
		// again.
		if (dismissEnable) {
			dismissEnable = false;
			super.dismiss();
		} else {
			dismissFromBottom();
		}
	}

	/**
	 * 设置动画执行时间
	 *
	 * @param millis
	 */
	public void setAnimationDuration(long millis) {
		// Updates the field and both current animations, so the dismiss delay matches the slide
		// length.
		this.mDurationMillis = millis;
		if (mEnterAnimation != null) {
			mEnterAnimation.setDuration(mDurationMillis);
		}
		if (mExitAnimation != null) {
			mExitAnimation.setDuration(mDurationMillis);
		}
	}

	/**
	 * 设置进入动画
	 *
	 * @param anim
	 */
	public void setEnterAnimation(Animation anim) {
		// A null animation is ignored and the previous one kept; a new animation keeps its own
		// duration rather than mDurationMillis.
		if (null != anim) {
			this.mEnterAnimation = anim;
		}
	}

	/**
	 * 设置退出动画
	 *
	 * @param anim
	 */
	public void setExitAnimation(Animation anim) {
		if (null != anim) {
			this.mExitAnimation = anim;
		}
	}

	/**
	 * If onCreate has not yet built the container, the view is stored and onCreate adds it.
	 * Each call with a container present adds another child.
	 */
	public void setInnerView(View view) {
		if (null != view) {
			this.innerView = view;
			this.innerParams = null;
			innerView.clearAnimation(); // 清楚已经存在的动画
			innerView.setAnimation(mEnterAnimation);
			mEnterAnimation.start();
			if (null != mView) {
				LinearLayout parent = (LinearLayout) mView;
				parent.addView(innerView);
			}
		}
	}
	/**
	 * Works like the one-argument form, but keeps params so onCreate can use them, or uses them at
	 * once when the container already exists.
	 */
	public void setInnerView(View view,ViewGroup.LayoutParams params) {
		if (null != view) {
			this.innerView = view;
			this.innerParams = params;
			innerView.clearAnimation(); // 清楚已经存在的动画
			innerView.setAnimation(mEnterAnimation);
			mEnterAnimation.start();
			if (null != mView) {
				//可以自由修改布局params
				LinearLayout parent = (LinearLayout) mView;
				parent.addView(innerView,params);
			}
		}
	}
}
