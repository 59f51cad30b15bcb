/*
 * Draws a grey full ring, a coloured arc over it and, centred inside, maxValue scaled by the
 * animation progress with two decimals. startAnimator drives percent from 0 to 1 over one second,
 * slowing towards the end, and each frame invalidates so onDraw recomputes the arc's sweep and the
 * text from percent and maxValue. Until startAnimator runs, percent is 0, so the arc is empty and
 * the text reads 0.00.
 */
package com.valneria.vkan.ui.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Locale;

/**
 * Ring that counts up to a value: setMaxValue gives the value, startAnimator sweeps the arc round
 * and counts the number in its centre from 0 to that value.
 */
public class CircleProgress extends View {

    private static final long DURATION = 1000;
    private static final int COLOR_BACKGROUND_RING = 0xFFEEEEEE;
    private static final int COLOR_RING = 0xFFF5A623;
    private static final int COLOR_TEXT = 0xFF333333;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    /**
     * Not checked here; zero or a negative value hides the coloured arc, but the text is still
     * drawn.
     */
    private float maxValue;
    /** Share of the animation done, 0..1. */
    private float percent;
    /**
     * Kept so that a restart or a detach can cancel the running animation.
     */
    private ValueAnimator animator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the 6 dp stroke to pixels; at density 2 it is 12 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                getResources().getDisplayMetrics()));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void startAnimator() {
        if (animator != null) {
            // Cancelling first keeps two animators from writing percent at once; the new run
            // starts again from 0.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates for a view that is no longer attached.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        // Nothing is drawn, text included, when the content area is no larger than the stroke.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        ringRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        ringPaint.setColor(COLOR_BACKGROUND_RING);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        if (maxValue > 0) {
            ringPaint.setColor(COLOR_RING);
            // Starts at -90 degrees, the top, and sweeps clockwise; percent 0.5 gives 180 degrees,
            // ending at the bottom.
            canvas.drawArc(ringRect, -90, 360 * percent, false, ringPaint);
        }

        // For example, maxValue 80 at percent 0.25 shows 20.00; the default locale picks the
        // decimal separator.
        String text = String.format(Locale.getDefault(), "%.2f", maxValue * percent);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs are vertically centred on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
