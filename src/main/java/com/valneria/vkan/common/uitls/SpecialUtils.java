/*
 * Turns lists into text: list2String joins elements with a separator, and list2JsonArray pairs two
 * lists index by index into a JSON-style array of two-key objects. Both append to a StringBuffer,
 * then strip the last separator.
 */
package com.valneria.vkan.common.uitls;

import java.util.List;

/**
 * 特殊工具
 * 
 */
public class SpecialUtils {
	public static <T extends Object> String list2String(List<T> list) {
		return list2String(list, ",");
	}

	public static <T extends Object> String list2String(List<T> list, String reg) {
		String string = "";
		if (list == null || list.size() == 0) {
			return string;
		}
		StringBuffer sbf = new StringBuffer();
		for (T t : list) {
			sbf.append(t + reg);
		}

		// For [a, b] and ",", the buffer holds "a,b," and deleting the final separator leaves
		// "a,b"; a null or empty list already returned "".
		int lastIndexOf = sbf.lastIndexOf(reg);

		string = sbf.delete(lastIndexOf, lastIndexOf + reg.length()).toString();

		return string;
	}

	public static <T extends Object> String list2JsonArray(String key1, List<T> list1, String key2, List<T> list2) {
		String string;
		if (list1 == null || list2 == null) {
			throw new RuntimeException("两个集合不能为空");
		}
		int size1 = list1.size();
		int size2 = list2.size();
		// Runs to the longer length, so sizes 3 and 1 give three objects.
		int max = size1 > size2 ? size1 : size2;
		StringBuffer sbf = new StringBuffer();
		sbf.append("[");
		for (int i = 0; i < max; i++) {
			// the shorter list is padded with 0
			String str = "{\"" + key1 + "\":" + (i >= size1 ? "0" : list1.get(i)) + ",\"" + key2 + "\":"
					+ (i >= size2 ? "0" : list2.get(i) + "") + "},";
			sbf.append(str);
		}
		int lastIndexOf = sbf.lastIndexOf(",");
		if (lastIndexOf >= 0) {
			sbf.deleteCharAt(lastIndexOf);
		}
		sbf.append("]");
		string = sbf.toString();
		return string;
	}

}
