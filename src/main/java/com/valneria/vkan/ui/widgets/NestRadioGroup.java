/*
 * Makes RadioButtons anywhere below this layout act as one group. When inflation finishes,
 * bindButtons walks the view tree, gives each button an id if it has none and attaches one shared
 * listener. A button that turns checked calls setCheckedId, which unchecks the old button, stores
 * the new id and informs the listener. Only buttons present when inflation finishes are bound.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts (the tab bar wraps each button with
 * its badge): checking one button unchecks the others and tells the listener the checked id.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * View.NO_ID until a button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while setCheckedId unchecks the old button, so that change does not re-enter the group
     * logic.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is ignored, so only a button turning on drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    /** Listens to every RadioButton below group; the last one checked in the layout wins. */
    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.getId() == View.NO_ID) {
                    // An id is needed because the group later finds the old button with
                    // findViewById.
                    button.setId(View.generateViewId());
                }
                button.setOnCheckedChangeListener(mChildListener);
                if (button.isChecked()) {
                    setCheckedId(button.getId());
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedId(int id) {
        // When id equals the stored one, nothing is unchecked, but the listener is still called.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            // findViewById searches all descendants, so a button nested inside other layouts is
            // found.
            View old = findViewById(mCheckedId);
            if (old instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
