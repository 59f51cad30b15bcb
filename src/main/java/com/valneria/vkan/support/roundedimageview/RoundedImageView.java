package com.valneria.vkan.support.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners, oval shape and border, all done by makeramen's
 * RoundedImageView (its riv_* attributes apply).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
