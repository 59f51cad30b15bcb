/*
 * Lays children out left to right and wraps them onto new rows when the remaining width is too
 * small, or stops at the first misfit in single-line mode. onMeasure and onLayout walk the
 * children with the same fit test, so the measured height matches the rows laid out. Each laid-out
 * child routes its clicks through this view to the one listener set by setOnItemClickListener.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valneria.vkan.R;

public class VLinLayout extends ViewGroup implements View.OnClickListener {
    private float space;
    private boolean single_line;
    private float lineSpace;
    private OnClickListener mListener;


    public VLinLayout(Context context) {
        this(context, null);
    }

    public VLinLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VLinLayout);
        // Both spacings read the same attribute index, so the gap between children equals the gap
        // between rows.
        space = ta.getDimension(2, 10);
        lineSpace = ta.getDimension(2, 10);
        single_line = ta.getBoolean(1, false);
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top = 0;
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View childView = getChildAt(index);
            // Tagged with its position as a String on every layout pass.
            childView.setTag(String.valueOf(index));
            // left already includes the trailing space. With width 300, children 120 wide and
            // space 10, the third child sees 40 px left and wraps.
            if (getMeasuredWidth() - left >= childView.getMeasuredWidth()) {
                childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                left += childView.getMeasuredWidth() + space;
            } else {
                if (single_line) {
                    break;
                }
                // Wrap to the next line
                top += childView.getMeasuredHeight() + lineSpace;
                left = 0;
                childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                left += childView.getMeasuredWidth() + space;
            }
            childView.setOnClickListener(this);
        }
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int useedWith = 0;
        int height = 0;
        for (int index = 0; index < childCount; index++) {

            final View childView = getChildAt(index);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // Height starts at the first child's height, and each wrap adds the wrapping child's
            // height plus lineSpace, as in onLayout. Without children it stays 0.
            if (height == 0) {
                height = childView.getMeasuredHeight();
            }
            int childWidth = childView.getMeasuredWidth();
            if (widthSize - useedWith < childWidth) {
                if (single_line) {
                    break;
                }
                useedWith = 0;
                // Adding a float to an int field truncates the sum, so a lineSpace of 10.5 adds
                // 10.
                height += childView.getMeasuredHeight() + lineSpace;
                useedWith += childWidth + space;
            } else {
                useedWith += childWidth + space;
            }

        }
        // The width is always the spec size, and padding is not counted.
        setMeasuredDimension(widthSize, height);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

}
