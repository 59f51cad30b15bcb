package com.valneria.vkan.support.tooltip;

import android.graphics.Canvas;

/**
 * Interface to be implemented by arrow location managers.
 */
interface ArrowLocation {
    /**
     * Should contain all the necessary logic to configure the view.
     * Will be called from the {@link android.view.View#onDraw(android.graphics.Canvas)} method.
     *
     * @param container the tooltip container
     * @param canvas to draw the arrow
     */
    void configureDraw(TooltipView container, Canvas canvas);
}
