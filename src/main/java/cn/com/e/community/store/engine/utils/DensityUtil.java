/*
 * Converts between density-independent pixels and screen pixels using the display density of the
 * given Context's resources; dip2px holds the conversion, and dipToPx and dpToPx call it.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public final class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 9 dp at density 1.5
		// gives 13.5 + 0.5 = 14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same result as dip2px.
	 */
	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/**
	 * Divides by density and rounds the same way, e.g. 15 px at density 1.5 gives 10 + 0.5 = 10.5,
	 * cast to 10.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
