package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zalvolor.app.sdk.view.SideslipListView;

/**
 * This package's name for com.valneria.vkan.support.pullrefresh.PullToRefreshSideslipListView (layouts and older
 * screens name it here); its list is the SDK's SideslipListView.
 */
public class PullToRefreshSideslipListView extends com.valneria.vkan.support.pullrefresh.PullToRefreshSideslipListView {

	public PullToRefreshSideslipListView(Context context) {
		super(context);
	}

	public PullToRefreshSideslipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		return (SideslipListView) super.getRefreshableView();
	}
}
