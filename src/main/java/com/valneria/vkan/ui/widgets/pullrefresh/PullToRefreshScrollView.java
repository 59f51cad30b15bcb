package com.valneria.vkan.ui.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This package's name for com.valneria.vkan.support.pullrefresh.PullToRefreshScrollView (layouts and older
 * screens name it here).
 */
public class PullToRefreshScrollView extends com.valneria.vkan.support.pullrefresh.PullToRefreshScrollView {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
