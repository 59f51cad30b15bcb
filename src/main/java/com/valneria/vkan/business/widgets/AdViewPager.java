package com.valneria.vkan.business.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the SDK's ad pager (com.zalvolor.app.sdk.business.widgets.AdViewPager).
 */
public class AdViewPager extends com.zalvolor.app.sdk.business.widgets.AdViewPager {

	public AdViewPager(Context context) {
		super(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
