package com.zalvolor.app.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's name for com.valneria.vkan.ui.widgets.SideslipListView.
 */
public class SideslipListView extends com.valneria.vkan.ui.widgets.SideslipListView {

	public SideslipListView(Context context) {
		super(context);
	}

	public SideslipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
