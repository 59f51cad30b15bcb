/*
 * Builds a segmented control from an array of titles. setTabData makes one equal-width TextView
 * per title, and each one's click handler either reports a reselect or makes that tab current and
 * reports a select. mCurrentTab is the shared state: the click handlers read it, updateTabs uses
 * it to colour the titles and then invalidates, and onDraw fills the current child's span inside
 * the rounded frame before stroking the frame and the dividers.
 */
package com.valneria.vkan.support.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.support.tablayout.listener.OnTabSelectListener;

/**
 * A segmented control: the titles side by side in equal parts inside a rounded frame, the current
 * one filled with the indicator colour. A tap on another segment makes it current and calls
 * onTabSelect; a tap on the current one calls onTabReselect. setCurrentTab moves the selection
 * without calling the listener.
 */
public class SegmentTabLayout extends LinearLayout {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mClip = new Path();
    private final float mDensity;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout does not call onDraw by default, so without this the frame, fill and
        // dividers would not appear.
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentTabLayout);
        int indicatorColor = ta.getColor(R.styleable.SegmentTabLayout_tl_indicator_color, Color.parseColor("#FCA10F"));
        mTextSelectColor = ta.getColor(R.styleable.SegmentTabLayout_tl_textSelectColor, Color.WHITE);
        // Unselected titles default to the indicator colour, matching the frame, while the
        // selected title sits on the indicator fill.
        mTextUnselectColor = ta.getColor(R.styleable.SegmentTabLayout_tl_textUnselectColor, indicatorColor);
        // The default is 13 sp converted to pixels, because setTabData applies the size in pixel
        // units.
        mTextSize = ta.getDimension(R.styleable.SegmentTabLayout_tl_textsize, 13 * context.getResources().getDisplayMetrics().scaledDensity);
        ta.recycle();
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mDensity);
        mFramePaint.setColor(indicatorColor);
        mFillPaint.setColor(indicatorColor);
    }

    public void setTabData(String[] titles) {
        // Removing all children first makes a repeated call rebuild the tabs instead of appending
        // to them.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives every title an equal share of the width, whatever the
            // length of its text.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // A current index past the new tab count falls back to 0. With an empty array there are no
        // children, and onDraw fills nothing.
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        // Indexes outside the existing tabs are ignored, including every index before setTabData
        // has run; the listener is not called from here.
        if (currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        mCurrentTab = currentTab;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is inset by half the stroke width so that the 1 dp line is not cut off at the
        // view edges.
        float half = mFramePaint.getStrokeWidth() / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // The radius is capped at 4 dp. For example, a 60 px tall view at density 2 has a 58 px
        // high frame, so the radius is min(29, 8) = 8.
        float radius = Math.min(mRect.height() / 2f, 4 * mDensity);
        View current = getChildAt(mCurrentTab);
        if (current != null) {
            // The current segment is filled inside the rounded frame, so the outer ends stay round.
            mClip.reset();
            mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClip);
            // The fill is drawn before the frame so the frame line stays visible on top of it.
            canvas.drawRect(current.getLeft(), 0, current.getRight(), getHeight(), mFillPaint);
            canvas.restore();
        }
        canvas.drawRoundRect(mRect, radius, radius, mFramePaint);
        // A divider is drawn at the left edge of every child from the second on, so n tabs get n -
        // 1 lines.
        for (int i = 1; i < getChildCount(); i++) {
            float x = getChildAt(i).getLeft();
            canvas.drawLine(x, 0, x, getHeight(), mFramePaint);
        }
    }
}
