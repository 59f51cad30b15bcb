package com.valneria.vkan.ui.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This package's name for com.valneria.vkan.support.pullrefresh.PullToRefreshSideslipListView (layouts and older
 * screens name it here).
 */
public class PullToRefreshSideslipListView extends com.valneria.vkan.support.pullrefresh.PullToRefreshSideslipListView {

	public PullToRefreshSideslipListView(Context context) {
		super(context);
	}

	public PullToRefreshSideslipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
