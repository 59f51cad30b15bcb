/*
 * Outlines the text by drawing its layout once in stroke style with the colour from
 * setStrokeColor, then letting TextView draw the normal fill on top. onDraw borrows the view's own
 * paint for the outline pass and puts its style, width and colour back before the fill pass.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text gets an outline in the colour given to setStrokeColor (the coupon's font
 * colour); the text colour itself fills the letters. No outline until a colour is set.
 */
public class CouponUnitTextView extends TextView {

    private int strokeColor;
    private boolean hasStroke;
    private final float strokeWidth;

    public CouponUnitTextView(Context context) {
        this(context, null);
    }

    public CouponUnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CouponUnitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline width is 2 density units in pixels, e.g. 6px at density 3.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        hasStroke = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (hasStroke && layout != null) {
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            int color = paint.getColor();
            // The paint is shared with super.onDraw, so its old style, width and colour are kept
            // above and restored below; otherwise the fill pass would also draw as an outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // This moves the canvas to where TextView places its layout, so the outline lines up
            // with the fill.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(),
                    getExtendedPaddingTop() + verticalOffset(layout) - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        // The fill is drawn last, so the letters cover the inner half of the stroke.
        super.onDraw(canvas);
    }

    /** Where the text block sits in the view's height, following the vertical gravity. */
    private int verticalOffset(Layout layout) {
        // For example, height 100, paddings 10 and 10 and layout height 40 give space 40: centre
        // gravity returns 20, bottom returns 40, and any other gravity returns 0.
        int space = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom() - layout.getHeight();
        if (space <= 0) {
            return 0;
        }
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.BOTTOM) {
            return space;
        } else if (gravity == Gravity.CENTER_VERTICAL) {
            return space / 2;
        }
        return 0;
    }
}
