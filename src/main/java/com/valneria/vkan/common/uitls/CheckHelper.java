/*
 * Null tests written as named methods; notNull is the opposite of isNull.
 */
package com.valneria.vkan.common.uitls;

/**
 * 空值判断
 */
public class CheckHelper {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean notNull(Object obj) {
        return obj != null;
    }
}
