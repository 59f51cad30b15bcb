/*
 * Rounds by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.valneria.vkan.comm.uitl;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
