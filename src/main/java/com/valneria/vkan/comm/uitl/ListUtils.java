package com.valneria.vkan.comm.uitl;

import java.util.List;

/**
 * Null-safe list checks and joining.
 */
public class ListUtils {

	public static final String DEFAULT_JOIN_SEPARATOR = ",";

	public static <V> boolean isEmpty(List<V> list) {
		return list == null || list.isEmpty();
	}

	public static <V> boolean isNotEmpty(List<V> list) {
		return !isEmpty(list);
	}

	/** The items' strings joined by ","; "" for an empty or null list. */
	public static String join(List<?> list) {
		if (isEmpty(list)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(DEFAULT_JOIN_SEPARATOR);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
