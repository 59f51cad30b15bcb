package com.zalvolor.app.sdk.tool;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringTool {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * True for a mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean matePhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}
}
