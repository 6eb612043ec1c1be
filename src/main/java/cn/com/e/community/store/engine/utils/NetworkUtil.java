/*
 * Answers connectivity and app-version queries from a Context. isNetworkAvailable asks
 * ConnectivityManager for the active network, checkNetwork passes that answer to a NotifyCallback,
 * and the version methods read the running app's package info from PackageManager.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.e.community.store.umeng.NotifyCallback;

/**
 * 网络状态和版本信息
 */
public final class NetworkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager the device is reported as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null; a network that exists but is not yet connected
		// also gives false.
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络状态，把结果交给回调
	 */
	public static void checkNetwork(Context context, NotifyCallback callback) {
		// The callback must be non-null; it is invoked synchronously on the caller's thread.
		callback.onNetworkChecked(isNetworkAvailable(context));
	}

	/**
	 * 版本名称，如"1.2.0"
	 */
	public static String getVersionName(Context context) {
		// Delegates to CommonUtil.
		return CommonUtil.getVersionName(context);
	}

	/**
	 * Same result as getVersionName.
	 */
	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	/**
	 * 版本号(versionCode)
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			// Flags 0 asks for no optional package details; versionCode is always present.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after the lookup threw, so callers get 0 in place of the error.
		return 0;
	}
}
