/*
 * Draws a row of numbered square cells, one for each ViewPager page, and outlines the current cell
 * with a white rounded frame that slides as the pager scrolls. setViewPager inflates the cells and
 * registers a listener that holds this view weakly. Each scroll frame goes to onPageChanged, which
 * rebuilds the frame rectangle from position plus offset and invalidates. dispatchDraw paints the
 * frame before the children. No frame is drawn until childWidth becomes non-zero through a scroll
 * or setCurrentItem.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.UIUtils;

import java.lang.ref.WeakReference;

public class ImageIndicator extends LinearLayout {
    private final String TAG = getClass().getSimpleName();
    /**
     * Frame bounds, rebuilt in onPageChanged and onSizeChanged.
     */
    private RectF mRectF;
    private Paint mPaint;
    private float startX;
    private ViewPager mViewPager;
    /**
     * Zero means no page change has happened yet; it gates both drawing and size recalculation.
     */
    private int childWidth;
    private IndicatorPageChangeListener listener;
    private int currentItem;

    public ImageIndicator(Context context) {
        this(context, null);

    }


    public ImageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first page change there is no frame to recompute, and mRectF may still be
        // null.
        if (childWidth == 0) {
            return;
        }

        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            childWidth = childAt.getMeasuredWidth();

            // Example: left padding 4, current item 2 and cell width 45 give startX 94.
            startX = mViewPager == null ? getPaddingLeft() : getPaddingLeft() + mViewPager.getCurrentItem() * childWidth;
            mRectF = new RectF(startX, getPaddingTop(), childWidth + startX, getMeasuredHeight() - getPaddingBottom());
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (childWidth != 0) {
            canvas.save();
            // The frame uses a 10px corner radius and is drawn before the children, so the cells
            // paint over it.
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);


    }

    /**
     * 内部类
     */
    private static class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * A weak reference, so the pager holding this listener does not keep the indicator alive.
         */
        private WeakReference<ImageIndicator> reference;

        public IndicatorPageChangeListener(ImageIndicator indicator) {
            this.reference = new WeakReference<ImageIndicator>(indicator);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ImageIndicator imageIndicator = reference.get();
            if (imageIndicator != null) {
                imageIndicator.onPageChanged(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }


    private void onPageChanged(int position, float positionOffset) {
        // position must be below the child count, so setViewPager must have added the cells first.
        View childAt = getChildAt(position);
        childWidth = childAt.getMeasuredWidth();


        // Example: position 1, offset 0.5, width 45 and padding 4 give startX 71.5, half way
        // between cells 1 and 2.
        startX = (position + positionOffset) * childWidth + getPaddingLeft();
        mRectF = new RectF(startX, getPaddingTop(), childWidth + startX, getMeasuredHeight() - getPaddingBottom());
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;

        // The listener is created once and reused across calls.
        if (listener == null) {
            listener = new IndicatorPageChangeListener(this);
        }

        // The pager's adapter must already be set. Each call appends cells without removing
        // earlier ones.
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            View inflate = View.inflate(getContext(), R.layout.item_indicator, null);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            if (layoutParams == null) {
                // A view inflated with a null root may have no params; either way the size is
                // forced to 15dp square.
                layoutParams = new ViewGroup.LayoutParams(UIUtils.dp2px(getContext(), 15), UIUtils.dp2px(getContext(), 15));
            }
            layoutParams.height = UIUtils.dp2px(getContext(), 15);
            layoutParams.width = UIUtils.dp2px(getContext(), 15);
            inflate.setLayoutParams(layoutParams);
            ((TextView) inflate).setText(String.valueOf(i + 1));
            addView(inflate);
        }

        // Removing first keeps repeated calls from registering the same listener twice.
        mViewPager.removeOnPageChangeListener(listener);
        mViewPager.addOnPageChangeListener(listener);

    }

    public void setCurrentItem(int currentItem) {
        // Moves the frame straight to the page with no offset; this also sets childWidth, which
        // enables drawing.
        onPageChanged(currentItem, 0);
    }
}
