/*
 * Draws a two-state switch itself: a rounded track in the on or off colour and a white round thumb
 * at the matching end, while CompoundButton keeps the checked state and toggles it on a tap.
 * setCheckedImmediatelyNoEvent changes the state with the listener detached for that one call,
 * then attaches it again.
 */
package com.valneria.vkan.support.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb at its left (off) or right (on) end.
 * A tap toggles it and tells the OnCheckedChangeListener; setCheckedImmediatelyNoEvent sets the
 * state without telling it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * Kept here so that setCheckedImmediatelyNoEvent can put the listener back after detaching it.
     */
    private OnCheckedChangeListener mListener;
    private int mOnColor = Color.parseColor("#FCA10F");
    private int mOffColor = Color.parseColor("#E5E5E5");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        // With the default button drawable and background removed, onDraw is the only thing that
        // draws.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp plus padding, which is 100 by 60 px at density 2 with no padding;
        // resolveSize lets the parent's spec override it.
        int w = (int) (50 * mDensity) + getPaddingLeft() + getPaddingRight();
        int h = (int) (30 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // This is half the inner height, so the track ends are semicircles. At 100 by 60 px and
        // density 2, the radius is 30 and the thumb has radius 26 after the 2 dp inset; when
        // checked, its centre is at x = 70.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        mPaint.setColor(isChecked() ? mOnColor : mOffColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = 2 * mDensity;
        float cx = isChecked() ? right - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
