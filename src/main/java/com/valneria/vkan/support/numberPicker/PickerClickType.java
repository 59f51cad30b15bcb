/*
 * Click source for a picker value change: none, left or right.
 */
package com.valneria.vkan.support.numberPicker;

public enum PickerClickType {
	NONE, LEFT, RIGHT
}
