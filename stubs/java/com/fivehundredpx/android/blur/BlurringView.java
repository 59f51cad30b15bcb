/*
 * Stand-in for 500px's BlurringView: a view that shows a blurred image of another view (set with
 * setBlurredView) under its own bounds. Each draw renders that part of the view at a quarter of its size,
 * blurs it (NativeStackBlur stand-in) and draws it scaled back up.
 */
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.commit451.nativestackblur.NativeStackBlur;

public class BlurringView extends View {
    private static final int DOWNSAMPLE = 4;
    private static final int RADIUS = 15;

    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || getWidth() == 0 || getHeight() == 0) return;
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(small);
        c.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        c.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        blurredView.draw(c);
        Bitmap blurred = NativeStackBlur.process(small, RADIUS / DOWNSAMPLE + 1);
        canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        small.recycle();
    }
}
