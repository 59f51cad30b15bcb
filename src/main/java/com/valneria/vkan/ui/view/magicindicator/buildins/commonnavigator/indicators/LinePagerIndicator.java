/*
 * Draws a coloured bar along the bottom edge that slides and stretches between the bounds of
 * neighbouring titles as the pages scroll. The navigator passes title bounds in through
 * onPositionDataProvide. Each onPageScrolled call takes the bounds of the current and the next
 * title, blends their edges (and colours, if any are set) by the scroll offset, stores the result
 * in mLineRect and invalidates; onDraw only paints that rectangle. Until a scroll arrives with
 * position data, mLineRect stays at zero size and nothing shows.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the navigator that follows the pages. MODE_MATCH_EDGE spans the whole
 * title, MODE_WRAP_CONTENT its text, MODE_EXACTLY a line of lineWidth centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Read at every onPageScrolled, so a new mode takes effect from the next scroll.
     */
    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Left edge of the bar under one title for the current mode; in MODE_EXACTLY the bar is
     * centred, so mLeft 100, width 80 and lineWidth 20 give 130 here and 150 from right().
     */
    private float left(PositionData d) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return d.mContentLeft;
            case MODE_EXACTLY:
                return d.mLeft + (d.width() - mLineWidth) / 2;
            default:
                return d.mLeft;
        }
    }

    private float right(PositionData d) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return d.mContentRight;
            case MODE_EXACTLY:
                return d.mLeft + (d.width() + mLineWidth) / 2;
            default:
                return d.mRight;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Both indices are clamped to the list, so on the last page current and next are the same
        // title and the bar stays still whatever the offset.
        PositionData current = mPositionDataList.get(Math.min(last, Math.max(0, position)));
        PositionData next = mPositionDataList.get(Math.min(last, Math.max(0, position + 1)));
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by page: with two colours, position 2 takes the first and position 3
            // the second, and an offset of 0.5 paints the blend halfway between them.
            int c1 = mColors.get(Math.abs(position) % mColors.size());
            int c2 = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(positionOffset, c1, c2));
        }
        // Edges move linearly: a left edge going from 0 to 100 sits at 25 when the offset is 0.25.
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        // The bar's bottom is mYOffset above the view's bottom, and its top is mLineHeight above
        // that.
        mLineRect.set(l, getHeight() - mLineHeight - mYOffset, r, getHeight() - mYOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLineRect, mPaint);
    }
}
