/*
 * Converts dp to pixels by the display density, adding 0.5 so the cast rounds to the nearest whole
 * pixel.
 */
package com.valneria.vkan.ui.widgets.coverflow;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
