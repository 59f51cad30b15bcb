/*
 * Stand-in for 500px's BlurringView: a view that shows, over its own area, a blurred picture of the
 * view given to setBlurredView (usually a sibling it lies on). Here the blur is made by drawing
 * that view at 1/DOWNSAMPLE scale and stretching it back with filtering; it is redrawn whenever
 * this view is invalidated.
 */
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;

    private View blurredView;
    private Bitmap small;
    private boolean drawing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View v = blurredView;
        // drawing: the blurred view may hold this one, which must not draw itself into itself.
        if (v == null || drawing || v.getWidth() == 0 || v.getHeight() == 0) return;
        int sw = Math.max(1, v.getWidth() / DOWNSAMPLE);
        int sh = Math.max(1, v.getHeight() / DOWNSAMPLE);
        if (small == null || small.getWidth() != sw || small.getHeight() != sh) {
            small = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        }
        small.eraseColor(0);
        Canvas c = new Canvas(small);
        c.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // Line the picture up with this view: offset by where the blurred view lies relative to it.
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        v.getLocationInWindow(theirs);
        drawing = true;
        try {
            v.draw(c);
        } finally {
            drawing = false;
        }
        dst.set(theirs[0] - mine[0], theirs[1] - mine[1],
                theirs[0] - mine[0] + v.getWidth(), theirs[1] - mine[1] + v.getHeight());
        canvas.drawBitmap(small, null, dst, paint);
    }
}
