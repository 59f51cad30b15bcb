package com.valneria.vkan.support.photoview;

/**
 * The listener interface for receiving onScaleChanged events.
 */
public interface OnScaleChangedListener {
    
    /**
     * On scale change.
     *
     * @param scaleFactor the scale factor
     * @param focusX the focus x
     * @param focusY the focus y
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
