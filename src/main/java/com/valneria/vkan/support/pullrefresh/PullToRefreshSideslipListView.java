/*
 * The same pull-to-refresh list, except that the list created is a SideslipListView.
 * createRefreshableView repeats the parent's setup of mListView and the scroll listener, which the
 * readiness checks and the bottom auto-load depend on.
 */
package com.valneria.vkan.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.valneria.vkan.ui.widgets.SideslipListView;

/**
 * PullToRefreshListView wrapping a SideslipListView (rows that swipe open).
 */
public class PullToRefreshSideslipListView extends PullToRefreshListView {

	public PullToRefreshSideslipListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSideslipListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshSideslipListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		SideslipListView listView = new SideslipListView(context);
		mListView = listView;
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	public SideslipListView getRefreshableView() {
		// The cast holds because createRefreshableView here only ever makes a SideslipListView.
		return (SideslipListView) super.getRefreshableView();
	}
}
