/*
 * Stores and reads string values in one shared preferences file named by NAME, opened in
 * multi-process mode, so a value written by setValue under a key is what getValue later returns
 * for that key.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	/**
	 * shared 文件名称
	 */
	public static final String NAME = "19etool";

	public static final String ISOPENGUSTUREPWD = "gusturepwd";

	public static final String lastLat = "lastLat";
	public static final String lastlong = "lastlong";
	public static final String checkTime = "checktime";
	public static final String isCheckIn="ischeckin";

	/**
	 * 网络状态是否发生改变
	 */
	public static final String isNetStateChange = "isNetStateChange";

	/**
	 * Does nothing when context is null, and prints any exception instead of throwing; commit
	 * writes the value before returning.
	 */
	public static void setValue(Context context, String key, String value) {
		if (context != null) {
			try {
				@SuppressWarnings("deprecation")
				SharedPreferences sharedPreference = context
						.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = sharedPreference.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike setValue, context is not checked for null; a key never written returns defaultValue.
	 */
	public static String getValue(Context context, String key, String defaultValue) {
		@SuppressWarnings("deprecation")
		SharedPreferences sharedPreference = context.getSharedPreferences(NAME,Context.MODE_MULTI_PROCESS);
		return sharedPreference.getString(key, defaultValue);
	}

}
