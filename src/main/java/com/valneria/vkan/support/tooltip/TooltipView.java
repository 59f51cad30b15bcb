/*
 * A FrameLayout that passes itself and its canvas to its ArrowLocation on each draw, so that
 * object paints the arrow. With no ArrowLocation set, nothing extra is drawn.
 */
package com.valneria.vkan.support.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tooltip container; its arrow is drawn by the ArrowLocation it is given.
 */
public class TooltipView extends FrameLayout {

    ArrowLocation arrowLocation;

    public TooltipView(Context context) {
        this(context, null);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, so without this the arrow would not be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arrowLocation != null) {
            arrowLocation.configureDraw(this, canvas);
        }
    }
}
