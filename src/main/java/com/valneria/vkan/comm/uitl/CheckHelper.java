/*
 * Wraps == null and != null as named calls for any reference.
 */
package com.valneria.vkan.comm.uitl;

/**
 * Null checks.
 */
public class CheckHelper {

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean notNull(Object o) {
		return o != null;
	}
}
