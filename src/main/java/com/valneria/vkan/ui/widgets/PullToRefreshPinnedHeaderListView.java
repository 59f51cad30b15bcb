/*
 * Pull-to-refresh list whose inner scrolling view is a pinned-header list instead of a plain list.
 * Only the factory for the inner view changes, and the three constructors chain down to the base
 * constructor with a null attribute set and zero default style where none is given.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.valneria.vkan.support.pullrefresh.PullToRefreshListView;
import com.valneria.vkan.ui.widgets.pinnedheader.PinnedHeaderListView;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshListView {

	public PullToRefreshPinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshPinnedHeaderListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attribute set is not passed on, so the inner list is built with its defaults.
		PinnedHeaderListView refreshableView = new PinnedHeaderListView(context);
		// Stores the list in the inherited mListView field as well as returning it, so both refer
		// to the same instance.
		mListView = refreshableView;
		// Registers this wrapper as the inner list's scroll listener.
		refreshableView.setOnScrollListener(this);
		return refreshableView;
	}

}
