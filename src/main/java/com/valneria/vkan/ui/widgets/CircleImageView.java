package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view (e.g. user heads); the drawing is hdodenhof's CircleImageView (its civ_*
 * attributes apply).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
