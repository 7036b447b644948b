/*
 * Rounds to the nearest pixel by adding 0.5 before truncating; 16 dp at density 1.5 gives 24.
 */
package com.dalbetia.trainticket.common;

import android.content.Context;

/**
 * Converts dp sizes to pixels for the screen's density.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}
}
