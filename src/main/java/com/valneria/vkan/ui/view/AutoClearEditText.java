/*
 * Extends EditText with a clear icon in the right compound-drawable slot. The icon's visibility
 * depends on focus and on whether there is text. The text watcher and onFocusChanged both call
 * updateClearIcon to keep it in step. onTouchEvent empties the field when a finger lifts over the
 * icon.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field. The icon is the drawableRight from XML, else the platform's clear icon.
 */
public class AutoClearEditText extends EditText {

    private Drawable mClearDrawable;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the compound drawables is the right-hand one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square slightly larger than the text: a 42px text size gives a 50px icon.
        int size = (int) getTextSize() + 8;
        mClearDrawable.setBounds(0, 0, size, size);
        // The field has no focus yet, so this hides the icon at first.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        // Shown only while the field is focused and not empty.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is shown, so a hidden icon cannot be
        // tapped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // With width 600, right padding 20 and a 50px icon, the icon starts at x = 530.
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            // The upper bound lies past the view's edge, so in practice any touch from the icon's
            // left edge to the right border counts, padding included.
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight() + mClearDrawable.getBounds().width()) {
                setText("");
                // Consumed so that EditText does not also handle this touch.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
