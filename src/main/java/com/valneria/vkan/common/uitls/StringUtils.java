/*
 * Null-tolerant emptiness checks on any CharSequence: isEmpty looks only at length, isBlank also
 * treats whitespace-only text as empty.
 */
package com.valneria.vkan.common.uitls;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace covers spaces, tabs and line breaks but not the no-break
            // space U+00A0, so text made of those is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
