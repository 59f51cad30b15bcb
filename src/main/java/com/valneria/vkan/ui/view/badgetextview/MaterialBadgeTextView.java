package com.valneria.vkan.ui.view.badgetextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A count badge: its text on a pill-shaped background (a circle for one character).
 * setBackgroundColor colours the pill rather than the whole rectangle.
 */
public class MaterialBadgeTextView extends TextView {

    private final GradientDrawable mBadge = new GradientDrawable();

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mBadge.setShape(GradientDrawable.RECTANGLE);
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            mBadge.setColor(((android.graphics.drawable.ColorDrawable) getBackground()).getColor());
            super.setBackgroundDrawable(mBadge);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mBadge.setColor(color);
        super.setBackgroundDrawable(mBadge);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // never narrower than tall, so one digit sits in a circle
        if (getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBadge.setCornerRadius(h / 2f);
    }
}
