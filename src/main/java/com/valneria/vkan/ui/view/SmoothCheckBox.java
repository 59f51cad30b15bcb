/*
 * Draws a ring and, scaled by mProgress, a filled disc and a tick stroke; mProgress is the only
 * state the drawing reads. setChecked either sets progress straight to 0 or 1, or runs a
 * ValueAnimator from the current progress to that end, redrawing on each frame. Any running
 * animation is cancelled first, so a quick second call carries on from the point the first one
 * reached rather than from an end value.
 */
package com.valneria.vkan.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark: a grey ring when unchecked, a filled circle with a white tick when checked.
 * setChecked(checked, true) grows the fill and draws the tick over a short animation; the other
 * forms switch at once. It only shows the state it is given: taps are left to the row around it.
 */
public class SmoothCheckBox extends View {

    /**
     * Animation length in milliseconds. It is used for every animated change, however far progress
     * has to travel.
     */
    private static final long ANIM_DURATION = 250;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    /**
     * Pixels per dp, used to size the view, the ring stroke and the tick stroke.
     */
    private final float mDensity;
    /** 0 shows the unchecked look, 1 the checked one. */
    private float mProgress;
    /**
     * Animator of the latest animated change, or null after a change made without animation.
     */
    private ValueAnimator mAnimator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mDensity);
        mRingPaint.setColor(Color.parseColor("#DFDFDF"));
        mFillPaint.setColor(Color.parseColor("#FCA10F"));
        mTickPaint.setStyle(Paint.Style.STROKE);
        // The tick stroke is 2dp wide with round caps, so the growing end of the stroke stays
        // rounded.
        mTickPaint.setStrokeWidth(2 * mDensity);
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setColor(Color.WHITE);
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Stops the older animation, so its frame updates can no longer overwrite the new
        // progress. Progress keeps whatever value the cancelled animation had reached.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        float target = checked ? 1f : 0f;
        // Animates only when progress still has a distance to travel; otherwise it sets progress
        // to the target and redraws at once.
        if (animate && mProgress != target) {
            // Starting from the current value means reversing halfway, say at 0.6, animates back
            // from 0.6 instead of jumping to an end.
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The box is 22dp plus padding. At a density of 2 that is 44px before padding.
        int size = (int) (22 * mDensity);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The radius is inset by the ring's stroke width so the whole ring stays inside the view.
        // A 44px view at density 2 gives 22 - 2 = 20px.
        float radius = Math.min(w, h) / 2f - mRingPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        // At zero progress only the ring is drawn.
        if (mProgress <= 0f) {
            return;
        }
        // The fill grows out from the centre in step with progress.
        canvas.drawCircle(cx, cy, radius * mProgress, mFillPaint);
        // The tick is drawn from its left end as the fill grows.
        float x1 = cx - radius * 0.45f, y1 = cy;
        // Tick points are fractions of the radius, so the tick scales with the view's size.
        float x2 = cx - radius * 0.1f, y2 = cy + radius * 0.35f;
        float x3 = cx + radius * 0.5f, y3 = cy - radius * 0.3f;
        // A single Path is reused and rebuilt on every draw.
        mTick.reset();
        mTick.moveTo(x1, y1);
        // The first half of the progress draws the short leg. For example, progress 0.25 gives f =
        // 0.5, so the stroke ends halfway from the first point to the second.
        if (mProgress < 0.5f) {
            float f = mProgress * 2f;
            mTick.lineTo(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
        } else {
            // The second half draws the long leg. Progress 0.75 gives f = 0.5: the short leg is
            // complete and the long leg reaches halfway to the third point.
            float f = (mProgress - 0.5f) * 2f;
            mTick.lineTo(x2, y2);
            mTick.lineTo(x2 + (x3 - x2) * f, y2 + (y3 - y2) * f);
        }
        canvas.drawPath(mTick, mTickPaint);
    }
}
