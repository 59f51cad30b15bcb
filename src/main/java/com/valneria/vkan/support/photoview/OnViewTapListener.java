package com.valneria.vkan.support.photoview;

import android.view.View;

/**
 * The listener interface for receiving onViewTap events.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps
     *
     * @param view the view
     * @param x the x
     * @param y the y
     */
    void onViewTap(View view, float x, float y);
}
