/*
 * Static wrappers that read, write, remove and clear typed values in one preferences file named by
 * SHARED_ID. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. Every method ignores a null context. Readers then return a fixed fallback rather
 * than the caller's default.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.util.Set;

public class SharedPreferenceUtils {
	/**
	 * Every method opens this same file, so all keys share one namespace and a clear wipes them
	 * all.
	 */
	public static final String SHARED_ID = "adSdk";
	@SuppressLint("NewApi")
	public static void addToSharedPreferences(final Context context, String key, String value) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_MULTI_PROCESS);
			Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	@SuppressLint("NewApi")
	public static void addToSharedPreferences(final Context context, String key, int value) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(key, value);
			editor.apply();
		}
	}
	
	
	@SuppressLint("NewApi")
	public static void addToSharedPreferences(final Context context, String key, boolean value) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}

	@SuppressLint("NewApi")
	public static void addToSharedPreferences(final Context context, String key, long value) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}

	@SuppressLint("NewApi")
	public static void delToSharedPreferences(final Context context, String key) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.remove(key);
			editor.apply();
		}
	}

	/**
	 * 获取指定Key的值（String）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getValueOfSharedPreferences(final Context context, String key, String defaultStr) {
		// The caller's default is used only when the key is absent. Any Throwable while reading,
		// such as a ClassCastException when the key holds a non-string, is logged and "" is
		// returned.
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
				return sharedPreferences.getString(key, defaultStr);
			} catch (Throwable e) {
				L.e(e);
			}
		}
		return "";
	}

	/**
	 * 获取指定Key的值（Boolean）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static synchronized boolean getValueOfSharedPreferences(final Context context, String key, boolean defValue) {
		// Synchronized on the class; with a null context the result is false whatever defValue is.
		boolean result = false;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			result = sharedPreferences.getBoolean(key, defValue);
		}
		return result;
	}

	/**
	 * 获取指定Key的值（Int）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getValueOfSharedPreferences(final Context context, String key, int defValue) {
		// With a null context this returns -1, not defValue. There is no try here, so a type
		// mismatch on the key throws to the caller.
		int result = -1;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			result = sharedPreferences.getInt(key, defValue);
		}
		return result;
	}

	/**
	 * 获取指定Key的值（Long）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static long getValueOfSharedPreferences(final Context context, String key, long defValue) {
		// As with the int reader, a null context yields -1 and a type mismatch throws.
		long result = -1;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			result = sharedPreferences.getLong(key, defValue);
		}
		return result;
	}


	/**
	 * 获取指定Key的值（Set）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Set<String> getValueOfSharedPreferences(final Context context, String key, Set<String> defaultData) {
		Set<String> result = null;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			// getStringSet exists only from API 11, so older devices get null even when
			// defaultData is given.
			if (Build.VERSION.SDK_INT > 10) {
				result = sharedPreferences.getStringSet(key, defaultData);
			}

		}
		return result;
	}

	/**
	 * 清理所有缓存数据
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void cleanSharedPreferences(final Context context) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			// Removes every key in the file, including is_init_config, so getInitConfig then
			// returns false.
			editor.clear();
			editor.apply();
		}
	}


	/**
	 * 此key的作用：判断是否已经加载过 初始化的 sp文件
	 */
	public static boolean getInitConfig(final Context context) {
		boolean ret = false;
		if (null != context) {
			// Read as a boolean under "is_init_config"; an absent key gives false.
			ret = getValueOfSharedPreferences(context, "is_init_config", false);
		}
		return ret;
	}
}
