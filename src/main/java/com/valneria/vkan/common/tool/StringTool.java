/*
 * Checks mobile phone numbers against one precompiled pattern.
 */
package com.valneria.vkan.common.tool;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class StringTool {

    /** 11 位大陆手机号，1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号
     */
    public static boolean matePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Surrounding spaces are trimmed first, so " 13912345678 " matches; inner spaces or a
        // country prefix do not.
        return PHONE.matcher(phone.trim()).matches();
    }
}
