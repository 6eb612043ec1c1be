/*
 * Reads and writes strings in the "19etool" SharedPreferences file; putString and getString are
 * plain aliases of putPref and getPref. getSqInfo and getPreferences both return the city and
 * community info loaded by LocationStore.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class PreferenceUtil {

	public static void putPref(Context context, String key, String value) {
		try {
			// A null context is skipped silently, and commit writes synchronously with its result
			// ignored. getPref and remove have no such null check.
			if (context != null) {
				SharedPreferences.Editor pref = context.getSharedPreferences("19etool", Context.MODE_APPEND).edit();
				pref.putString(key, value);
				pref.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getPref(Context context, String key, String defalut) {
		return context.getSharedPreferences("19etool", Context.MODE_APPEND).getString(key, defalut);
	}

	public static void putString(Context context, String key, String value) {
		putPref(context, key, value);
	}

	public static String getString(Context context, String key, String defalut) {
		return getPref(context, key, defalut);
	}

	public static void remove(Context context, String key) {
		SharedPreferences.Editor pref = context.getSharedPreferences("19etool", Context.MODE_APPEND).edit();
		pref.remove(key);
		pref.commit();
	}

	/**
	 * 存储的城市、社区信息
	 */
	public static JSONObject getSqInfo(Context context) {
		return LocationStore.loadCityInfo(context);
	}

	public static JSONObject getPreferences(Context context) {
		return getSqInfo(context);
	}
	
}
