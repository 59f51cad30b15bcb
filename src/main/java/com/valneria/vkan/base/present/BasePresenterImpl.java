/*
 * Holds the view a presenter drives and forwards subscriptions to it, so they are disposed with
 * that view. With a null view, or after onDestroy, addDisposable only logs an error and the
 * subscription is not tracked.
 */
package com.valneria.vkan.base.present;

import android.util.Log;

import com.valneria.vkan.base.view.BaseView;

import io.reactivex.disposables.Disposable;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter {
	public T mView;
	private final String TAG = getClass().getSimpleName();

	public BasePresenterImpl(T view) {
		if (view == null) {
			Log.e(TAG, "请初始化view");
		} else {
			mView = view;
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		mView = null;
	}

	@Override
	public void addDisposable(Disposable d) {
		if (mView != null) {
			mView.addDisposable(d);
		} else {
			Log.e(TAG, "请初始化view");
		}
	}
}
