package com.valneria.vkan.support.photoview;

import android.widget.ImageView;

/**
 * The listener interface for receiving onPhotoTap events.
 */
public interface OnPhotoTapListener {

    /**
     * On photo tap.
     *
     * @param view the view
     * @param x the x
     * @param y the y
     */
    void onPhotoTap(ImageView view, float x, float y);
}
