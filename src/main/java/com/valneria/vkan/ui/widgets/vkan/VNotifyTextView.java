package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text label that can carry a small red dot at its top right corner, telling that something new
 * waits behind it. gonePoint(count) shows the dot while count is above 0 and removes it otherwise.
 */
public class VNotifyTextView extends AppCompatTextView {

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private boolean mShowPoint;

    public VNotifyTextView(Context context) {
        this(context, null);
    }

    public VNotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPointPaint.setColor(Color.RED);
    }

    public void gonePoint(int count) {
        mShowPoint = count > 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowPoint && getLayout() != null) {
            // At the top right corner of the first line of text, kept inside the view.
            float x = Math.min(getWidth() - mRadius,
                    getCompoundPaddingLeft() + getLayout().getLineRight(0) + mRadius);
            float y = Math.max(mRadius, getTotalPaddingTop());
            canvas.drawCircle(x, y, mRadius, mPointPaint);
        }
    }
}
