/*
 * ViewPager whose swiping is off until setSlideable(true) is called. While it is off, both touch
 * hooks report events as unhandled, so dragging never changes the page.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean slideable = false;
	
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideable(boolean slideable) {
		this.slideable = slideable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An exception thrown by the base interception is swallowed and treated as not
		// intercepting.
		try {
			return slideable ? super.onInterceptTouchEvent(ev) : false;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slideable ? super.onTouchEvent(ev) : false;
	}

}
