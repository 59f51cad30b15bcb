/*
 * A ViewPager whose drag paging can be switched off: while slideAble is false, neither touch path
 * reaches the superclass, and both report the event as not handled.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 改造后的ViewPager
 * 1.防止出现PointerIndex out of range警报
 * 2.能够修改左右滑动监听是否切换页面
 */
public class VkanViewPager extends ViewPager {
    public VkanViewPager(Context context) {
        super(context);
    }

    public VkanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * true表示允许viewpager滑动页面
     */
    private boolean slideAble = true;

    public void setSlideAble(boolean slideAble) {
        this.slideAble = slideAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            // The && skips the superclass when sliding is off, and any exception from it is
            // swallowed and treated as no interception.
            b = slideAble && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideAble && super.onTouchEvent(ev);
    }
}
