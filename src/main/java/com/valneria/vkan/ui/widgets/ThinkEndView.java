/*
 * Draws an end panel as a software-layer view a quarter of the screen wide. A large text (default
 * 今) sits left of center and a small 日 right of it on the middle baseline, with a caption below
 * and two 45-degree lines. setLocation picks one of two mirrored line layouts; LEFT is the
 * default, since current starts at 0. setNightMode swaps the color of all three paints and the
 * background. Two center-x helpers place both glyphs symmetrically around the middle, and every
 * line position in onDraw is derived from them.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThinkEndView extends View {

    @Retention(RetentionPolicy.SOURCE)
    private @interface LOCATION{}
    public final static int LEFT = 0;
    public final static int RIGHT = 1;

    private int current;

    private Rect rect;
    private Rect rectUnit;
    private String text = "今";
    /**
     * Taken from the system display, not the parent, so the width does not depend on the layout
     * the view sits in.
     */
    private int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

    private TextPaint textPaint = new TextPaint();
    private Paint linePaint = new TextPaint();
    private TextPaint unitPaint = new TextPaint();
    /**
     * Replaced by 18 dp in the constructor; it sets the vertical offset of the lines from the
     * glyphs.
     */
    int space = 20;
    /**
     * Horizontal gap added between the two glyph centers, half on each side of the middle.
     */
    int padding = 40;
    /**
     * Extra vertical space used below the baseline for the caption and the lower line.
     */
    int lineSpace = 10;

    public ThinkEndView(Context context) {
        this(context, null);
    }

    public ThinkEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThinkEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.RED);
        textPaint.setColor(getResources().getColor(R.color.dn_text_color_be));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Copies anti-aliasing, color and center alignment before the sizes diverge. The typeface
        // is set on textPaint only after this copy, so the unit keeps the default font.
        unitPaint.set(textPaint);
        textPaint.setTextSize(UIUtil.dip2px(context, 30));
        unitPaint.setTextSize(UIUtil.dip2px(context,11));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(getResources().getColor(R.color.dn_text_color_be));


        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/think_title.otf");
        textPaint.setTypeface(typeface);
        rect = new Rect();
        rectUnit = new Rect();
        space =  UIUtil.dip2px(context,18);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setNightMode(boolean nightMode) {
       if(nightMode){
           textPaint.setColor(getResources().getColor(R.color.color_grey_66));
           unitPaint.setColor(getResources().getColor(R.color.color_grey_66));
           linePaint.setColor(getResources().getColor(R.color.color_grey_66));
           setBackgroundColor(getResources().getColor(R.color.color_black_33));
       }else{
           textPaint.setColor(getResources().getColor(R.color.rec_black_be));
           unitPaint.setColor(getResources().getColor(R.color.rec_black_be));
           linePaint.setColor(getResources().getColor(R.color.rec_black_be));
           setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
       }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the spec size whatever its mode, and width ignores the spec: a screen 1080 px
        // wide gives 270 px.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)(widthPixels * 0.25), height);
    }



    /**
     * Neither setter invalidates, so a new text or location shows on the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setLocation(int location) {
        current = location;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The bounds of 日 are measured first, because both center-x helpers depend on rectUnit's
        // width.
        unitPaint.getTextBounds("日", 0, "日".length(), rectUnit);

        // With center alignment, x is the glyph's middle and y is the shared baseline at half
        // height.
        canvas.drawText("日", getUnitCenterX(), getMeasuredHeight() / 2, unitPaint);
        // The caption's baseline sits one unit height plus lineSpace below the middle.
        canvas.drawText("感谢观看", getMeasuredWidth() / 2, getMeasuredHeight() / 2 + lineSpace + rectUnit.height(), unitPaint);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, getTexCenterX(), getMeasuredHeight() / 2, textPaint);
        canvas.save();
        // Shifts the next line up by the big text's height plus space, so it starts above the
        // glyphs.
        canvas.translate(0, -rect.height() - space);
        if (current == RIGHT) {
            canvas.rotate(-45, getTexCenterX(), getMeasuredHeight() / 2);
            // Runs from the text center to the unit center times √2. With centers 100 and 170 it
            // ends at 240.4, a length of 140.4, and the -45 degree turn tilts it up to the right.
            canvas.drawLine(getTexCenterX(), getMeasuredHeight() / 2, (float) (getUnitCenterX() * Math.sqrt(2)), getMeasuredHeight() / 2, linePaint);
            // Restoring drops the upward shift, so the next translate moves from the original
            // position down below the baseline.
            canvas.restore();
            canvas.save();
            canvas.translate(0, rectUnit.height() + space + lineSpace);
            canvas.rotate(-45, getUnitCenterX(), getMeasuredHeight() / 2);
            // Same 140.4 length, running left from the unit center, so after the turn it points
            // down-left, parallel to the upper line.
            canvas.drawLine(getUnitCenterX(), getMeasuredHeight() / 2, getUnitCenterX() - ((float) (getUnitCenterX() * Math.sqrt(2)) - getTexCenterX()), getMeasuredHeight() / 2, linePaint);
            canvas.restore();
            canvas.save();
        } else if (current == LEFT) {
            // Mirror of the RIGHT case: a clockwise turn about the unit center makes the leftward
            // line rise up-left above the glyphs.
            canvas.rotate(45, getUnitCenterX(), getMeasuredHeight() / 2);
            canvas.drawLine(getUnitCenterX(), getMeasuredHeight() / 2, getUnitCenterX() - ((float) (getUnitCenterX() * Math.sqrt(2)) - getTexCenterX()), getMeasuredHeight() / 2, linePaint);
            canvas.restore();
            canvas.save();
            canvas.translate(0, rectUnit.height() + space + lineSpace);
            canvas.rotate(45, getTexCenterX(), getMeasuredHeight() / 2);
            // The lower line runs right from the text center and is turned down-right.
            canvas.drawLine(getTexCenterX(), getMeasuredHeight() / 2, (float) (getUnitCenterX() * Math.sqrt(2)), getMeasuredHeight() / 2, linePaint);
        }


    }

    /**
     * Half the unit width plus half the padding left of the middle. With width 270, unit width 30
     * and padding 40 this is 135 - 15 - 20 = 100, and getUnitCenterX gives 170. Integer division
     * rounds each half down.
     */
    private int getTexCenterX() {
        return getMeasuredWidth() / 2 - rectUnit.width() / 2 - padding / 2;
    }


    public float getUnitCenterX() {
        return getMeasuredWidth() / 2 + rectUnit.width() / 2 + padding / 2;
    }
}
