package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This package's name for com.valneria.vkan.support.pullrefresh.PullToRefreshListView (layouts and older
 * screens name it here).
 */
public class PullToRefreshListView extends com.valneria.vkan.support.pullrefresh.PullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
