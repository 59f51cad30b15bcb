/*
 * Receives number picker value changes with the old value, the new value and the click side.
 */
package com.valneria.vkan.support.numberPicker;

public interface ClickNumberPickerListener {

    void onValueChange(float oldValue, float newValue, PickerClickType pickerClickType);
}
