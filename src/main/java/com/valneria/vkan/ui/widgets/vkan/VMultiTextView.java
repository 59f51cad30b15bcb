/*
 * Draws a list of strings as one-line rows, each with a small circle bullet in front and an
 * ellipsis when the row is too wide. setTextList stores the list and requests a new measure.
 * onMeasure fills mRect with the bounds of the first string, and onDraw uses that one height for
 * every row, so measuring must happen before drawing.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valneria.vkan.R;

import java.util.List;

public class VMultiTextView extends View {
    private int textColor = 0;
    private float space_height;
    private float pointSpace = 0;
    private float textSize = 0;
    private TextPaint mTextPaint;
    private Rect mRect;
    private List<String> mList;
    private Rect mRectEnd;
    private TextPaint textEnd;
    private String endText = "...";

    public VMultiTextView(Context context) {
        this(context, null);
    }

    public VMultiTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMultiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in XML are read. Absent ones keep the field values above, so the
        // text size is otherwise 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VMultiTextView);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    textSize = typedArray.getDimension(attr, 12);
                    break;
                case 1:
                    textColor = typedArray.getColor(attr, 0);
                    break;
                case 2:
                    pointSpace = typedArray.getDimension(attr, 12);
                    break;
                case 3:
                    space_height = typedArray.getDimension(attr, 0);
                    break;
            }

        }
        typedArray.recycle();
        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mRect = new Rect();
        mRectEnd = new Rect();
        // This paint keeps the default text size, so mRectEnd holds the ellipsis width at that
        // size rather than at textSize.
        textEnd = new TextPaint();
        textEnd.setAntiAlias(true);
        textEnd.setStyle(Paint.Style.FILL);
        textEnd.setColor(Color.WHITE);

        textEnd.getTextBounds(endText, 0, endText.length(), mRectEnd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mList == null || mList.size() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        float lengthWith = 0;
        int height = 0;
        // EXACTLY uses the spec width. AT_MOST uses the widest line with the bullet space and the
        // 10 px end margin that onDraw leaves, without capping it to the spec. UNSPECIFIED gives
        // width 0.
        if (mode == MeasureSpec.EXACTLY) {
            lengthWith = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            float i1 = 0;
            for (int i = 0; i < mList.size(); i++) {
                float length = mTextPaint.measureText(mList.get(i));
                i1 = Math.max(length, i1);
            }
            // The widest line plus bullet gap plus 10 px, rounded up. A widest line of 150.4 with
            // pointSpace 12 gives 173.
            lengthWith = (float) Math.ceil(Math.max(i1, lengthWith) + pointSpace + 10);
        }
        String text = mList.get(0);
        mTextPaint.getTextBounds(text, 0, text.length(), mRect);
        // Every row takes the first string's bound height, space_height is cast to int before
        // multiplying, and bottom padding is not added. Three rows of height 30 with space 8.6
        // give 90 + 8 * 2 = 106.
        height = getPaddingTop() +  mRect.height() * mList.size() + (int)space_height * (mList.size() - 1);

        setMeasuredDimension((int) lengthWith, height);
    }

    public void setTextList(List<String> list) {
        // The list is kept by reference, not copied.
        mList = list;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        // Reused as a baseline correction: a third of the gap between the text bounds and the full
        // font height, usually negative. Bounds of 30 and a font height of 40 give -3.33.
        height = (mRect.height() - height) / 3;
        canvas.translate(0, getPaddingTop());
        int length = mList == null ? 0 : mList.size();
        for (int i = 0; i < length; i++) {
            String text = mList.get(i);
            // Too wide for the room between the bullet gap and the 10 px end margin.
            if (mTextPaint.measureText(text) >  (getMeasuredWidth() - pointSpace - 10)) {
                float measureText = 0;
                int number = 0;
                // Count how many characters fit in front of the ellipsis
                do {
                    // Each pass grows the measured prefix by one character. It stops at the first
                    // prefix that, with pointSpace and the margin, reaches the width left after
                    // the ellipsis; a prefix equal to the whole text forces one more pass.
                    measureText = mTextPaint.measureText(text.toCharArray(), 0, number++ < text.length() ? number  : text.length());
                } while (number == text.length() || measureText + pointSpace + 10 < getMeasuredWidth() - mRectEnd.width());
                // Keeps two characters fewer than the first overflowing prefix. With 10 px
                // characters, width 200, pointSpace 12 and a 9 px ellipsis, 17 characters first
                // overflow (192 is not below 191), so 15 are kept.
                text = new StringBuilder().append(text.substring(0, (number >= 2) ? number - 2 : number)).append(endText).toString();
                // Row i's baseline is |ascent| plus the correction plus i times (bound height +
                // space_height).
                canvas.drawText(text, pointSpace, Math.abs(fontMetrics.ascent) + height + mRect.height() * i + space_height * i, mTextPaint);
            } else {
                canvas.drawText(text, pointSpace, Math.abs(fontMetrics.ascent) + height + mRect.height() * i + space_height * i, mTextPaint);
            }

            // The bullet uses the text paint and color, with radius 3 at x 6, centered 3 px above
            // the row's mid-height.
            canvas.drawCircle(6, (mRect.height() * i) + (mRect.height() / 2)  + space_height * i - 3, 3, mTextPaint);
        }
    }
}
