/*
 * Draws one dot per page in a centred row, and gives each dot a weight from 0 to 1 that sets both
 * its radius and its colour. The pager callbacks onPageScrolled and onPageSelected rewrite these
 * weights and ask for a redraw, and onDraw reads them. setCircleCount must run before the scroll
 * callbacks, because it sizes the weight array and picks the first dot. Touches are handled only
 * while a click listener is set: a release close to its press goes to the dot whose centre is
 * nearest on the x axis.
 */
package com.valneria.vkan.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.valneria.vkan.ui.view.magicindicator.abs.IPagerNavigator;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;

/**
 * A centred row of dots, one per page: the current page's dot is larger and darker, and the dots
 * grow and shrink as the pages scroll. Tapping a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    /**
     * Radii and spacing are in pixels, converted once from dp. Layout always reserves the max
     * radius per dot, so dots keep their centres as they grow or shrink.
     */
    private final int mMinRadius;
    private final int mMaxRadius;
    private final int mCircleSpacing;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private int mCircleCount;
    /**
     * Weight of each dot toward the selected look, indexed like the dots. setCircleCount keeps its
     * length equal to mCircleCount.
     */
    private float[] mFractions = new float[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private OnCircleClickListener mCircleClickListener;
    /**
     * Press position, compared with the release position to tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;

    public ScaleCircleNavigator(Context context) {
        super(context);
        mMinRadius = UIUtil.dip2px(context, 3);
        mMaxRadius = UIUtil.dip2px(context, 4);
        mCircleSpacing = UIUtil.dip2px(context, 8);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        // A new array resets every dot to unselected. The first dot is then marked selected, so
        // page 0 shows as current before any pager callback arrives.
        mFractions = new float[count];
        if (count > 0) {
            mFractions[0] = 1f;
        }
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float centerX(int i) {
        // Each dot takes twice the max radius, with one spacing between neighbours. For example, 3
        // dots with a 4px max radius and 8px spacing give 3*8 + 2*8 = 40px.
        float total = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        // Centres the row in the full view width, with padding not counted, then steps to the
        // first centre. In a 100px view the row starts at 30 and the first centre is 34, so the
        // three centres are 34, 50 and 66.
        float start = (getWidth() - total) / 2f + mMaxRadius;
        return start + i * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly the row width plus horizontal padding. resolveSize lets the parent's
        // measure spec cap or override it.
        int width = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float f = mFractions[i];
            // One weight blends both colour and size. With radii of 3px and 4px, f = 0.5 gives a
            // colour halfway between normal and selected and a radius of 3.5px.
            mPaint.setColor((Integer) mEvaluator.evaluate(f, mNormalCircleColor, mSelectedCircleColor));
            canvas.drawCircle(centerX(i), cy, mMinRadius + (mMaxRadius - mMinRadius) * f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the view keeps the default touch handling, so taps are not consumed
        // here.
        if (mCircleClickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on the press is what lets this view receive the matching release.
                return true;
            case MotionEvent.ACTION_UP:
                // A move of less than one circle spacing on both axes counts as a tap; a longer
                // move is treated as a drag and reports nothing.
                if (Math.abs(event.getX() - mDownX) < mCircleSpacing && Math.abs(event.getY() - mDownY) < mCircleSpacing) {
                    int nearest = -1;
                    float best = Float.MAX_VALUE;
                    // Only horizontal distance counts. Because of the strict comparison a tie
                    // keeps the lower index, and a tap outside the row still maps to the nearest
                    // end dot.
                    for (int i = 0; i < mCircleCount; i++) {
                        float d = Math.abs(centerX(i) - event.getX());
                        if (d < best) {
                            best = d;
                            nearest = i;
                        }
                    }
                    // nearest stays -1 only when there are no dots.
                    if (nearest >= 0) {
                        mCircleClickListener.onClick(nearest);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without dots the array is empty, and the clamp below would give an index of -1.
        if (mCircleCount == 0) {
            return;
        }
        for (int i = 0; i < mCircleCount; i++) {
            mFractions[i] = 0f;
        }
        // Clamps the pager position into the dot range, so a position beyond the last page drives
        // the last dot.
        int current = Math.min(mCircleCount - 1, Math.max(0, position));
        // Weight moves from the current dot to the next as the offset grows. Position 1 with
        // offset 0.25 gives dot 1 a weight of 0.75, dot 2 a weight of 0.25 and every other dot 0.
        mFractions[current] = 1f - positionOffset;
        // The last dot has no neighbour, so only its own weight drops.
        if (current + 1 < mCircleCount) {
            mFractions[current + 1] = positionOffset;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the dot range are ignored and leave the current weights as they are.
        if (position < 0 || position >= mCircleCount) {
            return;
        }
        for (int i = 0; i < mCircleCount; i++) {
            mFractions[i] = i == position ? 1f : 0f;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout remeasures the row width for the current dot count before the redraw.
        requestLayout();
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
