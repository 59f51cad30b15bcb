package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a coupon code: bold monospace on one line, so every character of the code has the
 * same width and the code never wraps.
 */
public class CouponCodeTextView extends TextView {

    public CouponCodeTextView(Context context) {
        this(context, null);
    }

    public CouponCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CouponCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        setSingleLine(true);
    }
}
