package com.valneria.vkan.support.photoview;

import android.view.MotionEvent;

/**
 * Listener for single fling events.
 */
public interface OnSingleFlingListener {

    /**
     * On fling.
     *
     * @param e1 the e1
     * @param e2 the e2
     * @param velocityX velocity of motion in pixels per second along the x axis
     * @param velocityY velocity of motion in pixels per second along the y axis
     * @return true if the event is consumed
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
