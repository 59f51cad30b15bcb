/*
 * Draws one dot per page of a ViewPager in a centred row and fills the dot of the selected page.
 * setViewPager reads the current page and adds a page-change listener that updates mCurrent and
 * redraws. The page count is read from the pager's adapter at each measure and draw, and is 0 when
 * there is no pager or no adapter.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each page of a ViewPager, centred in the view; the dot of the current
 * page is filled, the others are pale. It follows the pager given to setViewPager.
 */
public class IndicatorView extends View {

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private ViewPager mViewPager;
    private int mCurrent;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Dot radius is 3 dp and the gap is 8 dp, in pixels: at density 2 these are 6 and 16.
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mSelectedPaint.setColor(Color.WHITE);
        mNormalPaint.setColor(Color.WHITE);
        // Alpha 100 of 255 makes the other dots pale white.
        mNormalPaint.setAlpha(100);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // The content width fits all dots and the gaps between them: three dots of radius 6 with
        // gap 16 need 36 + 32 = 68 px plus padding. The height is one dot.
        int w = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's measure spec cap or fix this size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // Centre of the first dot, with the row centred in the padded area: a 100 px inner width
        // and a 68 px row put it 16 + 6 = 22 px after the left padding.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, cy, mRadius, i == mCurrent ? mSelectedPaint : mNormalPaint);
            // Each next centre lies one dot diameter plus one gap further right.
            x += 2 * mRadius + mSpacing;
        }
    }
}
