/*
 * Maps refresh directions to integer codes; getFromInt reverses the mapping and returns BOTH for
 * any unmatched code, such as 5.
 */
package com.valneria.vkan.support.swiperefreshlayout;

public enum SwipyRefreshLayoutDirection {

	TOP(0),
	BOTTOM(1),
	BOTH(2);
	
	private int mValue;

    SwipyRefreshLayoutDirection(int value) {
		this.mValue = value;
	}
    
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
		for (SwipyRefreshLayoutDirection mode : values()) {
			if (mode.mValue == value) {
				return mode;
			}
		}
		return BOTH;
	}
}
