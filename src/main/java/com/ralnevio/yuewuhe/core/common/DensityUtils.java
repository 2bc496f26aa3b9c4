/*
 * Each call reads the current display metrics. Conversions between dp and px use density, px to sp
 * uses scaledDensity, and each adds 0.5 before truncating so the result is rounded.
 */
package com.ralnevio.yuewuhe.core.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算工具类
 */
public class DensityUtils {

	/**
	 * 获取屏幕的显示参数
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * 不带尺寸时返回整屏宽度(px)，即屏幕宽度对应的像素值
	 */
	public static int dpToPx(Context context) {
		return getScreenWidth(context);
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = getDisplayMetrics(context).density;
		// For example, 10 dp at density 1.5 gives 15.5, which truncates to 15. Negative input
		// becomes -14 for -10 dp, because the 0.5 is added before truncating toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp，四舍五入
	 */
	public static int pxToDp(Context context, float pxValue) {
		float scale = getDisplayMetrics(context).density;
		// For example, 100 px at density 3 is 33.33; adding 0.5 and casting gives 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * px转sp，四舍五入
	 */
	public static int pxToSp(Context context, float pxValue) {
		float fontScale = getDisplayMetrics(context).scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
