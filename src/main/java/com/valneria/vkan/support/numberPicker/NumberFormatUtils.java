/*
 * Builds a float format pattern: countOfDigits 2 yields "%.2f".
 */
package com.valneria.vkan.support.numberPicker;

public final class NumberFormatUtils {

	public static String provideFloatFormater(int countOfDigits) {
		return "%." + String.valueOf(countOfDigits) + "f";
	}

}
