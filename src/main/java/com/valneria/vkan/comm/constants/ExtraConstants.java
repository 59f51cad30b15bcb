package com.valneria.vkan.comm.constants;

/**
 * Intent extra keys; the values are AppConstants', so both names read the same extra.
 */
public class ExtraConstants {

	/** Key of the ActionDomain handed to the next screen. */
	public static final String extraActionDomain = "ACTIONDOMAIN";
}
