package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The name this package's callers use for com.valneria.vkan.support.pullrefresh.PullToRefreshBase
 * (they reach its OnRefreshListener through it).
 */
public abstract class PullToRefreshBase<T extends View> extends com.valneria.vkan.support.pullrefresh.PullToRefreshBase<T> {

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
