/*
 * Abstract contract for screen density, width and height in pixels and in dp, and conversion
 * between dip and pixel values, each given a Context.
 */
package com.taltalio.yqylib.dao;

import android.content.Context;

/**
 * 屏幕相关
 *
 */
abstract public class YqyScreenInfoUtil {
	abstract public float screenDensity(Context context);
	abstract public int screenWidth(Context context);
	abstract public int screenHeight(Context context);
	abstract public int screenHeightDp(Context context);
	abstract public int screenWidthDp(Context context);
	 
	abstract public int dip2px(Context context, float dpValue);
	/**
	 * 像素转dip
	 * @param context
	 * @param pxValue
	 * @return
	 */
	 abstract public int px2dip(Context context, float pxValue);
   
}
