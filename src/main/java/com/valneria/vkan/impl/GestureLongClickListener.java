/*
 * Callback for a long press that also receives the triggering touch event.
 */
package com.valneria.vkan.impl;

import android.view.MotionEvent;
import android.view.View;

public interface GestureLongClickListener {
    boolean onLongClick(View view, MotionEvent motionEvent);
}
