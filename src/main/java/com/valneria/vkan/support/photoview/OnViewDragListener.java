package com.valneria.vkan.support.photoview;

/**
 * The listener interface for receiving onViewDrag events.
 */
public interface OnViewDragListener {

    /**
     * Callback when the user drags the view.
     *
     * @param dx the dx
     * @param dy the dy
     */
    void onDrag(float dx, float dy);
}
