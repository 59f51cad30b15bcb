package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages turn only from code until setSlideable(true) lets the user swipe them
 * (the create-vkan wizard moves on through its buttons; the home and subscription tabs swipe).
 */
public class LazyViewPager extends ViewPager {

    private boolean slideable = false;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideable && super.onTouchEvent(ev);
    }

    /**
     * Told when a page is selected, scrolled, or the scroll state changes.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
