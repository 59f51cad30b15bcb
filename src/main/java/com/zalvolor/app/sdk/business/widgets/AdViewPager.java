package com.zalvolor.app.sdk.business.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ad banner's pager. While a finger drags it sideways it keeps the touch from its scrolling
 * parents (lists, scroll views), so a swipe turns the ad instead of scrolling the page.
 */
public class AdViewPager extends ViewPager {

	private float downX, downY;

	public AdViewPager(Context context) {
		super(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
