/*
 * Converts dp values to whole pixels.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins;

import android.content.Context;

/**
 * Unit conversion for the indicator views.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 1.3 dp at density 1.5 is 1.95, giving 2.
        return (int) (dpValue * density + 0.5);
    }
}
