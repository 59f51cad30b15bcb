/*
 * Callback that reports which radio button is now checked in a RadioGroup.
 */
package com.valneria.vkan.impl;

import android.widget.RadioGroup;

public interface TypeChangedListener {
    void typeChanged(RadioGroup group, int checkedId);
}
