/*
 * Changes only how a text field shows its letters, not the text it stores.
 * ReplacementTransformationMethod swaps each character of getOriginal for the one at the same
 * index in getReplacement, so LOWER and UPPER must keep the same order.
 */
package com.valneria.vkan.common.tool;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示为大写字母（或小写），只改变显示，不改变内容
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final boolean allUpper;

    /**
     * @param allUpper true 小写显示为大写；false 大写显示为小写
     */
    public AllCapTransformationMethod(boolean allUpper) {
        this.allUpper = allUpper;
    }

    @Override
    protected char[] getOriginal() {
        // Other characters, such as digits, are not in either table and are shown unchanged.
        return allUpper ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return allUpper ? UPPER : LOWER;
    }
}
