/*
 * Builds one SpannableStringBuilder by appending each map's text in list order and styling only
 * the range just appended; a null list gives an empty builder.
 */
package com.valneria.vkan.common.uitls;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Map;

/**
 * 拼接多段样式文字。每段是一个 map："string" 文字，可选 "color"（颜色值 int）、"size"（字号 sp）。
 */
public class RichTextUtil {

    public static SpannableStringBuilder getSpannableStringFromList(List<? extends Map<String, ?>> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (list == null) {
            return builder;
        }
        for (Map<String, ?> item : list) {
            if (item == null) continue;
            Object text = item.get("string");
            // Entries with no "string" are skipped. Other values become text through
            // String.valueOf, so the number 12 appends "12".
            if (text == null) continue;
            int start = builder.length();
            builder.append(String.valueOf(text));
            int end = builder.length();
            // Empty text leaves nothing to style.
            if (start == end) continue;
            Object color = item.get("color");
            if (color instanceof Number) {
                // Any Number is accepted and truncated by intValue, so the value must already be a
                // packed ARGB int such as 0xFFFF0000 for opaque red. Exclusive bounds keep later
                // segments from inheriting the style.
                builder.setSpan(new ForegroundColorSpan(((Number) color).intValue()), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Object size = item.get("size");
            if (size instanceof Number) {
                // The true flag makes the size device-independent, so 14 is scaled by screen
                // density rather than used as raw pixels.
                builder.setSpan(new AbsoluteSizeSpan(((Number) size).intValue(), true), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
