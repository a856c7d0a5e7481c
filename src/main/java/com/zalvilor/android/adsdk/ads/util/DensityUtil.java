/*
 * Static helpers that convert between dp and px using the display density from a Context's
 * resources, read the screen size, and pick a banner-style height scaled to density. Each public
 * method returns 0 when the context is null.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

	/**
	 * 以dip为单位的尺寸转换为以px为单位的尺寸。
	 * 
	 * @param context
	 * @param dpVal
	 *            ，Dip为单位的尺寸
	 * @return 尺寸像素数
	 */
	public static int dip2px(Context context, float dpVal) {
		int ret = 0;
		if (context != null) {
			// Adding 0.5 before the int cast rounds positive values to the nearest pixel: density
			// 2.75 and 10dp gives 27.5 + 0.5, so 28.
			ret = (int) (getScreenDensity(context) * dpVal + 0.5f);
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * 以px为单位的尺寸转换为以dip为单位的尺寸。
	 * 
	 * @param context
	 * @param pxValue
	 *            ，以px为单位的尺寸
	 * @return 以dip为单位的尺寸
	 */
	public static int px2dip(Context context, float pxValue) {
		int ret = 0;
		if (context != null) {
			// Same rounding in reverse: 100px at density 3.0 gives 33.33 + 0.5, so 33dp.
			ret = (int) ((pxValue / getScreenDensity(context)) + 0.5f);
		} else {
			return 0;
		}
		return ret;
	}

	public static int autoHeightInPixels(Context context) {
		int ret = 0;
		if (context != null) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			int standardDpiHeight = getAdutoHeight(dm);
			// The dp height from the bucket is scaled by density: 50dp at density 2.0 gives 100px.
			ret = (int) (dm.density * standardDpiHeight);
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * 获取屏幕的密度
	 *
	 * @return 屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		float ret = 0.0f;
		if (context != null) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ret = dm.density;
		} else {
			ret = 0.0f;
		}
		return ret;
	}

	/**
	 * 获取屏幕的高度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenHeightInPixels(Context context) {
		int ret = 0;
		if (context != null) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ret = dm.heightPixels;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * 获取屏幕的宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidthInPixels(Context context) {
		int ret = 0;
		if (context != null) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ret = dm.widthPixels;
		} else {
			ret = 0;
		}
		return ret;
	}
	
	  private static int getAdutoHeight(DisplayMetrics dm) {
	        int ret = 0;
	        // Screen height in dp, truncated. Up to 400dp maps to 32, up to 720dp to 50, and
	        // anything taller to 90. For example, 1920px at density 3.0 is 640dp, so the result is
	        // 50.
	        int heightDp = (int) (dm.heightPixels / dm.density);

	        if (heightDp <= 400) {
	            ret = 32;
	        } else if (heightDp <= 720) {
	            ret = 50;
	        } else {
	            ret = 90;
	        }
	        return ret;
	    }


}
