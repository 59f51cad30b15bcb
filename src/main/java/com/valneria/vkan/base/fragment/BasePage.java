package com.valneria.vkan.base.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 页面基类
 */
public abstract class BasePage {
	protected View rootView;
	protected Context ct;
	protected LayoutInflater inflater;

	/**
	 * Keeps the context and takes its LayoutInflater. rootView is only assigned by subclasses, so
	 * getRootView returns null until then.
	 */
	public BasePage(Context ct) {
		this.ct = ct;
		inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getRootView() {
		return rootView;
	}

	/** 初始化控件、初始化数据 */
	public abstract View initView();

	/**填充数据*/
	public abstract void intentData();

	
}
