package com.valneria.vkan.support.photoview;

/**
 * Callback for drag, fling and scale gestures
 */

interface OnGestureListener {

	/**
	 * Receives the drag deltas, the fling start point with its velocities, and the scale factor
	 * with its focus point.
	 */
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX,
				 float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
