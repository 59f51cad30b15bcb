package com.valneria.vkan.support.photoview;

import android.widget.ImageView;

/**
 * The listener interface for receiving onOutsidePhotoTap events.
 */
public interface OnOutsidePhotoTapListener {
    
    /**
     * On outside photo tap.
     *
     * @param imageView the image view
     */
    void onOutsidePhotoTap(ImageView imageView);
}
