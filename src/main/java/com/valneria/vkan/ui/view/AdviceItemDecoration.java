/*
 * Spaces RecyclerView items apart and, for any item view whose tag is a String, draws that string
 * as a white label on a small gray box in the gap above the item. getItemOffsets reserves the
 * space: every item gets mDividerHeight on top, and tagged items also get timeHeight. onDraw then
 * paints into that reserved band. timeHeight is only set on the first getItemOffsets call, so
 * drawing depends on offsets having been computed first.
 */
package com.valneria.vkan.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.UIUtils;

public class AdviceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height of the label band in pixels. It stays 0 until getItemOffsets first runs and sets it
     * to 20dp.
     */
    private int timeHeight;
    /**
     * Gap in pixels placed above every item. The label box is drawn this tall.
     */
    private int mDividerHeight;
    private Paint mPaint;
    private Paint mBackGroundPaint;

    public AdviceItemDecoration(int divideHeight) {
        mDividerHeight = divideHeight;
        mPaint = new Paint();
        mBackGroundPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mBackGroundPaint.setColor(Color.parseColor("#dcdcdc"));
        mPaint.setAntiAlias(true);
        mBackGroundPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Text size is resolved from resources on each draw, because the constructor has no
        // Context.
        mPaint.setTextSize(parent.getResources().getDimension(R.dimen.space_dp_12));
        mBackGroundPaint.setStrokeCap(Paint.Cap.ROUND);

        mBackGroundPaint.setStrokeJoin(Paint.Join.ROUND);

        for (int i = 0; i < parent.getChildCount(); i++) {
            // Stops at the first null child rather than skipping it.
            View view = parent.getLayoutManager().getChildAt(i);
            if (view == null) {
                break;
            }
            Object tagValue = view.getTag();
            if (tagValue instanceof String) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The box is 200px wide and centered horizontally. Vertically it ends
                    // timeHeight/2 above the item's top. For example, with a top of 500,
                    // timeHeight 60 and divider 30, it spans 440 to 470.
                    c.drawRoundRect(parent.getMeasuredWidth() / 2 - 100,
                            view.getTop() - timeHeight / 2 - mDividerHeight, parent.getMeasuredWidth() / 2 + 100,
                            view.getTop() - timeHeight / 2, 8f, 8f, mBackGroundPaint);
                } else {
                    c.drawRect(parent.getMeasuredWidth() / 2 - 100,
                            view.getTop() - timeHeight / 2 - mDividerHeight, parent.getMeasuredWidth() / 2 + 100,
                            view.getTop() - timeHeight / 2, mBackGroundPaint);
                }
                // The baseline is the item top plus half the band, minus getY's centering offset
                // computed over the whole reserved gap.
                c.drawText(tagValue.toString(), parent.getWidth() / 2, view.getTop() + timeHeight / 2 - getY(mDividerHeight + timeHeight,
                        mPaint), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Computed lazily, since a Context for the dp conversion only arrives with a view.
        if (timeHeight == 0) {
            timeHeight = UIUtils.dp2px(view.getContext(), 20);
        }
        if (parent.getChildPosition(view) == 0) {
            outRect.top = UIUtils.dp2px(view.getContext(), 10);
        }
        if (parent.getLayoutManager().getItemCount() - 1 == parent.getChildPosition(view)) {
            // This bottom margin is 40 raw pixels, not dp.
            outRect.bottom = 40;
        }
        Object tagValue = view.getTag();
        if (tagValue instanceof String) {
            outRect.top = mDividerHeight + timeHeight;
        } else
            outRect.top = mDividerHeight;
    }

    // Offset that vertically centers the text of the given paint within the given height
    private float getY(int height, Paint mPaint) {
        // The font metrics top is negative, so subtracting top/2 moves the baseline down.
        Paint.FontMetrics mFontMetrics = mPaint.getFontMetrics();
        // Gives the baseline offset from the top of a box of the given height that centers the
        // glyph span. height/2 uses integer division. For example, height 90, top -12 and bottom 3
        // give 45 + 6 - 1.5 = 49.5.
        return height / 2 - mFontMetrics.top / 2 - mFontMetrics.bottom / 2;
    }
}
