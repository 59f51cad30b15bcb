/*
 * Reserves a thin gap under each child of a vertical RecyclerView and paints a grey line in that
 * gap. getItemOffsets and onDraw both skip the last adapter position, so the list ends with no
 * trailing line.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a one-pixel light grey line under every row of a vertical list but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DividerDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        // Half a dp, rounded down but never below 1px: density 1 or 3 gives 1px, and density 4
        // gives 2px.
        mHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Only the bottom is offset, and the last item gets no offset.
        outRect.set(0, 0, 0, position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Matches the skip in getItemOffsets, where no gap was reserved.
            if (parent.getChildAdapterPosition(child) >= count - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, in the gap that getItemOffsets
            // reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
