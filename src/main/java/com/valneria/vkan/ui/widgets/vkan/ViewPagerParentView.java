/*
 * Lets a wrapped ViewPager be pulled past its first or last page with a rubber-band effect. When
 * setViewPager has supplied a pager with an adapter, needIntercept takes over horizontal drags
 * that push outward from the edge page, and onTouchEvent shifts this layout's own scroll offset by
 * each drag step, up to 20% of the display width. On release or cancel, the offset animates back
 * to 0. The lastX and lastY fields are shared by both touch paths. close() turns interception off,
 * and setMode picks a day or night background.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;

public class ViewPagerParentView extends RelativeLayout{
    private ViewPager viewPager;
    private final String TAG = getClass().getSimpleName();
    /**
     * Set only by close() and never cleared here, so once it is set needIntercept returns false
     * for good.
     */
    private boolean flagClose = false;
    /**
     * Full display width from the system resources, not this view's width; with 1080 px the
     * overscroll cap is 0.2 × 1080 = 216 px.
     */
    private int widthPixels;

    public ViewPagerParentView(Context context) {
        super(context);
    }

    public ViewPagerParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Our own edge-drag check runs first, and the superclass is asked only when it declines.
        return needIntercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement since the last applied step; a negative value means a leftward
                // drag.
                float dx = event.getX() - lastX;
                // Last-page case: drags below 50 (all leftward ones), or any drag while already
                // pulled right, move the content. For example, lastX 500 and x 480 give dx -20, so
                // scrollBy(20, 0) is called.
                if (dx < 50 || getScrollX() > 0) {
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        // The cap is tested before the step, and lastX advances only when a step
                        // is applied.
                        if (Math.abs(getScrollX()) < 0.2 * widthPixels) {
                            scrollBy(-(int) dx, 0);
                            lastX = event.getX();
                        }
                    }
                }
                // Mirror of the branch above for the first page, where rightward pulls make
                // scrollX negative.
                if (dx > 50 || getScrollX() < 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (Math.abs(getScrollX()) < 0.2 * widthPixels) {
                            scrollBy(-(int) dx, 0);
                            lastX = event.getX();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
        }
        // The superclass still handles every event after the offset work.
        return super.onTouchEvent(event);
    }

    /**
     * Kept so that a release during a running spring-back does not start a second animation.
     */
    private ValueAnimator valueAnimator;

    private void onRelease() {
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            // Animates from the current offset to 0 over 300 ms, with scrollTo applied on each
            // frame.
            valueAnimator = ValueAnimator.ofFloat(getScrollX(), 0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (float) animation.getAnimatedValue();
                    scrollTo((int) x, 0);
                }
            });
            valueAnimator.start();
        }
    }


    private boolean needIntercept(MotionEvent ev) {
        boolean intercept = false;
        // A closed view, or one with no pager or no adapter, never intercepts.
        if (flagClose || viewPager == null) return false;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                lastX = 0;
                Log.e(TAG, "needIntercept:ACTION_UP ");
                break;
            case MotionEvent.ACTION_MOVE:
                // On the last page with the finger moving left (or the first page with it moving
                // right, below), intercept unless the motion is mostly vertical. For example,
                // lastX 300, x 280 and a Y change of 30 count as vertical because 30 > 20.
                if ((lastX - ev.getX()) > 0 && (adapter.getCount() - 1) == viewPager.getCurrentItem()) {
                    // On a vertical move, both reference points are refreshed and the gesture is
                    // left to the children.
                    if (Math.abs(lastY - ev.getY()) > Math.abs(lastX - ev.getX())) {
                        lastY = ev.getY();
                        lastX = ev.getX();
                        break;
                    }
                    intercept = true;
                    lastX = ev.getX();
                } else if ((lastX - ev.getX()) < 0 && viewPager.getCurrentItem() == 0) {
                    if (Math.abs(lastY - ev.getY()) > Math.abs(lastX - ev.getX())) {
                        lastY = ev.getY();
                        lastX = ev.getX();
                        break;
                    }
                    intercept = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A down event resets the reference point that later moves compare against.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = 0;
                break;
        }
        return intercept;
    }

    /**
     * Reference point of the last handled event, shared by the intercept and touch paths.
     */
    float lastX, lastY;

    public void close() {
        flagClose = true;
    }

    /**
     * Chooses the night or day color resource, then invalidates so the view redraws.
     */
    public void setMode(boolean is_night) {
        if (is_night) {
            setBackgroundColor(getResources().getColor(R.color.rec_black_28));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_white));
        }
        invalidate();
    }
}
