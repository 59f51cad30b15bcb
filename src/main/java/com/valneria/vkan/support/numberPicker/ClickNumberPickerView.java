/*
 * Holds a float value shown in a centred text view between a minus view and a plus view. Each tap
 * goes through changeValue, which clamps the new value, drops taps that change nothing, redraws
 * and then tells the listener. showValue also turns off a side when the value sits at that side's
 * bound.
 */
package com.valneria.vkan.support.numberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * "−  value  +" counter: the left side takes one step off, the right side adds one, within
 * [MIN_VALUE, MAX_VALUE]. Each change is reported with the old and new values and the side
 * clicked.
 */
public class ClickNumberPickerView extends LinearLayout {

    private static final float MIN_VALUE = 0;
    private static final float MAX_VALUE = 99;
    private static final float STEP = 1;
    private static final int DECIMAL_DIGITS = 0;

    private final TextView leftView;
    private final TextView valueView;
    private final TextView rightView;
    private float value = MIN_VALUE;
    private ClickNumberPickerListener clickNumberPickerListener;

    public ClickNumberPickerView(Context context) {
        this(context, null);
    }

    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        leftView = makeText(context, "－");
        valueView = makeText(context, "");
        rightView = makeText(context, "＋");
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());
        addView(leftView, new LayoutParams(side, LayoutParams.MATCH_PARENT));
        // The value area is one and a half sides wide: at density 2 the sides are 64 px and the
        // value area is 96 px.
        addView(valueView, new LayoutParams(side * 3 / 2, LayoutParams.MATCH_PARENT));
        addView(rightView, new LayoutParams(side, LayoutParams.MATCH_PARENT));

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value - STEP, PickerClickType.LEFT);
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value + STEP, PickerClickType.RIGHT);
            }
        });
        // Run once here so the starting value shows and the minus side starts off, since the value
        // begins at the minimum.
        showValue();
    }

    private static TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    public void setClickNumberPickerListener(ClickNumberPickerListener listener) {
        this.clickNumberPickerListener = listener;
    }

    private void changeValue(float newValue, PickerClickType clickType) {
        // At 99 a tap on plus gives 100, which clamps to 99. That equals the current value, so
        // nothing is redrawn or reported.
        newValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue));
        if (newValue == value) {
            return;
        }
        float old = value;
        value = newValue;
        showValue();
        if (clickNumberPickerListener != null) {
            clickNumberPickerListener.onValueChange(old, value, clickType);
        }
    }

    private void showValue() {
        // Locale.US keeps the digits and separators of the text the same whatever the device
        // locale.
        valueView.setText(String.format(Locale.US,
                NumberFormatUtils.provideFloatFormater(DECIMAL_DIGITS), value));
        leftView.setEnabled(value > MIN_VALUE);
        rightView.setEnabled(value < MAX_VALUE);
    }
}
