/*
 * Converts between density-independent pixels and physical pixels and reports the display's size
 * and density, all read from the Context's current DisplayMetrics; one lazily created instance is
 * shared through getInstance.
 */
package com.taltalio.yqylib.daoimpl;

import android.content.Context;

import com.taltalio.yqylib.dao.YqyScreenInfoUtil;

public class ScreenInfoUtil extends YqyScreenInfoUtil {

	private static ScreenInfoUtil screenInfoUtil;

	private ScreenInfoUtil() {
	}

	public static ScreenInfoUtil getInstance() {
		if (null == screenInfoUtil)
			screenInfoUtil = new ScreenInfoUtil();
		return screenInfoUtil;
	}

	@Override
	public int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative input: 10 dip at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (0.5f + dip * density);
	}

	@Override
	public int px2dip(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (0.5f + px / density);
	}

	@Override
	public float screenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int screenHeightDp(Context context) {
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		// Rounded like px2dip: 1000 px at density 1.5 gives 666.7 + 0.5, truncated to 667.
		return px2dip(context, heightPixels);
	}

	@Override
	public int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int screenWidthDp(Context context) {
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		return px2dip(context, widthPixels);
	}

}
