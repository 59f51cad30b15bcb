/*
 * Null-safe emptiness checks and comma joining for lists; a null list counts as empty.
 */
package com.valneria.vkan.common.uitls;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

    /** 默认分隔符 */
    public static final String DEFAULT_JOIN_SEPARATOR = ",";

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /**
     * 以逗号连接各项；空 list 得到 ""
     */
    public static String join(List<?> list) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(DEFAULT_JOIN_SEPARATOR);
            }
            // StringBuilder.append(Object) writes null items as "null", e.g. [1, null, 3] joins to
            // "1,null,3".
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
