/*
 * Joins list items into a delimited string, or zips two lists into a JSON-like array of two-key
 * objects.
 */
package com.valneria.vkan.comm.uitl;

import java.util.List;

public class SpecialUtils {

	public static <T> String list2String(List<T> list) {
		return list2String(list, ",");
	}

	public static <T> String list2String(List<T> list, String reg) {
		String str = "";
		if (list != null && list.size() != 0) {
			StringBuffer sb = new StringBuffer();
			for (T item : list) {
				sb.append(item + reg);
			}
			// For [a, b] and "," the buffer holds "a,b,", and deleting from the last separator
			// gives "a,b". A null or empty list yields "".
			int index = sb.lastIndexOf(reg);
			// remove the whole trailing separator
			str = sb.delete(index, index + reg.length()).toString();
		}
		return str;
	}

	public static <T> String list2JsonArray(String key1, List<T> list1,
			String key2, List<T> list2) {
		if (list1 == null || list2 == null) {
			throw new RuntimeException("两个集合不能为空");
		}
		int length1 = list1.size();
		int length2 = list2.size();
		int max = length1 > length2 ? length1 : length2;
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		String key1_sendName = "\"" + key1 + "\"";
		String key2_sendName = "\"" + key2 + "\"";
		// the shorter list is padded with 0
		for (int i = 0; i < max; i++) {
			// Values are appended as plain unquoted text. For example, lists [1,2] and [3] under
			// keys "x" and "y" give [{"x":1,"y":3},{"x":2,"y":0}].
			sb.append("{" + key1_sendName + ":"
					+ (i >= length1 ? 0 : list1.get(i)) + ","
					+ key2_sendName + ":"
					+ (i >= length2 ? 0 : list2.get(i)) + "},");
		}
		// Two empty lists leave no comma, so the result is "[]".
		int index = sb.lastIndexOf(",");
		if (index >= 0) {
			sb.deleteCharAt(index);
		}
		sb.append("]");
		return sb.toString();
	}
}
