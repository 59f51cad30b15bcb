package com.valneria.vkan.comm.uitl;

/**
 * Null-safe string checks.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** True for null, "" or only whitespace. */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** True when the array holds a string equal to value. */
	public static boolean contains(String[] array, String value) {
		if (array == null) {
			return false;
		}
		for (String s : array) {
			if (s == null ? value == null : s.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
