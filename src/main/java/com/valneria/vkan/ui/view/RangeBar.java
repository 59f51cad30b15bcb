/*
 * A four-tick slider drawn from its current size. tickX spaces the ticks across the width, inset
 * by the thumb's radius so that the thumb stays inside the view. onDraw draws the line, the ticks
 * and the thumb. onTouchEvent snaps every down, move or up event to the nearest tick and calls the
 * listener only when that tick differs from the stored position. setPosition clamps its argument
 * and redraws without a callback.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A stepped slider: a line with four evenly spaced ticks (positions 0 to 3) and a round thumb on
 * the current one. Touching or dragging moves the thumb to the nearest tick; each move to another
 * tick is reported to the OnRangeBarListener. setPosition moves it without telling the listener.
 */
public class RangeBar extends View {

    private static final int TICK_COUNT = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mPosition;
    private OnRangeBarListener mListener;

    public interface OnRangeBarListener {
        void onClick(int position);
    }

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStrokeWidth(mDensity);
        mThumbPaint.setColor(Color.parseColor("#FCA10F"));
    }

    public void setPosition(int position) {
        // Clamped to 0..3: 7 becomes 3 and -2 becomes 0.
        mPosition = Math.max(0, Math.min(TICK_COUNT - 1, position));
        invalidate();
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        mListener = listener;
    }

    /**
     * At most 10dp, smaller if the content height is less than 20dp, so the thumb never overflows
     * vertically.
     */
    private float thumbRadius() {
        return Math.min(10 * mDensity, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
    }

    /**
     * With a width of 300, no padding and a radius of 10, the ticks fall at 10, about 103.3, about
     * 196.7 and 290.
     */
    private float tickX(int index) {
        float start = getPaddingLeft() + thumbRadius();
        float end = getWidth() - getPaddingRight() - thumbRadius();
        return start + (end - start) * index / (TICK_COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp of height plus padding; the parent's measure spec may still override it.
        int h = (int) (24 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical centre of the content area, shared by the line, the ticks and the thumb.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Each tick extends 5dp above and below the line.
        float tick = 5 * mDensity;
        canvas.drawLine(tickX(0), cy, tickX(TICK_COUNT - 1), cy, mLinePaint);
        for (int i = 0; i < TICK_COUNT; i++) {
            canvas.drawLine(tickX(i), cy - tick, tickX(i), cy + tick, mLinePaint);
        }
        canvas.drawCircle(tickX(mPosition), cy, thumbRadius(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores touches and lets them pass to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch point itself picks a tick
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Picks the closest tick; because of the strict comparison, an exact tie keeps the
                // lower index. With the ticks above, x=160 selects tick 2.
                int nearest = 0;
                for (int i = 1; i < TICK_COUNT; i++) {
                    if (Math.abs(event.getX() - tickX(i)) < Math.abs(event.getX() - tickX(nearest))) {
                        nearest = i;
                    }
                }
                // Moves within the same tick cause no redraw and no callback.
                if (nearest != mPosition) {
                    mPosition = nearest;
                    invalidate();
                    if (mListener != null) {
                        mListener.onClick(nearest);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing the position.
                return true;
        }
    }
}
