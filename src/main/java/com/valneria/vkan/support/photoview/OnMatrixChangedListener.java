package com.valneria.vkan.support.photoview;

import android.graphics.RectF;

/**
 * Callback when the Matrix has changed; receives the displayed rectangle.
 */

public interface OnMatrixChangedListener {

	/**
	 * Receives the displayed rectangle each time the matrix changes.
	 */
	void onMatrixChanged(RectF rect);

}
