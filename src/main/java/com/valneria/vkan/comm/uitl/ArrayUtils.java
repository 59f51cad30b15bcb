/*
 * Treats a null array and a zero-length array alike as empty, without looking at the elements.
 */
package com.valneria.vkan.comm.uitl;

/**
 * Null-safe array checks.
 */
public class ArrayUtils {

	public static <V> boolean isEmpty(V[] array) {
		return array == null || array.length == 0;
	}
}
