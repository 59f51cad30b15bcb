/*
 * Draws a 270-degree arc whose start angle advances with elapsed time. Each onDraw computes the
 * new angle from the time since the last frame and draws the arc. While the view is visible, it
 * schedules the next frame. onSizeChanged fixes the square the arc sits in. onVisibilityChanged
 * resets the clock, so the wheel does not jump after being hidden.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading wheel: an arc spinning round while the view is visible.
 */
public class ProgressWheel extends View {
    /**
     * Rotation speed in degrees per second; frame timing, not frame count, sets the spin rate.
     */
    private static final float DEGREES_PER_SECOND = 230f;
    private static final float ARC_LENGTH = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private long mLastTime;
    private float mAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(Color.parseColor("#FCA10F"));
    }

    public void setBarColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = mPaint.getStrokeWidth();
        // With w=100, h=80, no padding and a 6px stroke, size is 74, left is 13 and top is 3.
        // Taking off the stroke keeps the whole line inside the view.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // A zero time marks the first frame after a reset, which draws without advancing.
        if (mLastTime != 0) {
            // A 16ms frame advances the arc by 3.68 degrees, wrapped below 360.
            mAngle = (mAngle + (now - mLastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
        }
        mLastTime = now;
        // The -90 moves the zero angle from the right-hand side to the top.
        canvas.drawArc(mBounds, mAngle - 90, ARC_LENGTH, false, mPaint);
        if (getVisibility() == VISIBLE) {
            // Scheduling the next frame from onDraw keeps the loop running; it stops once the view
            // is not visible.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Without the reset, the time spent hidden would be added to the angle in one step.
            mLastTime = 0;
            invalidate();
        }
    }
}
