/*
 * Reads device and app facts: OS release, ANDROID_ID, versionName behind several aliases, network
 * connection, location providers and whether runtime permissions apply. Methods without a Context
 * argument use AppInitializer's context.
 */
package cn.brivavex.client.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import cn.brivavex.c.sdj.AppInitializer;

/**
 * 设备与应用版本信息
 */
public final class DeviceInfo {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备唯一标识(ANDROID_ID)
     */
    public static String getHardId() {
        // From Android 8.0 the value is scoped to the app signing key and user, and it changes
        // after a factory reset.
        return Settings.Secure.getString(AppInitializer.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getHardId();
    }

    public static String getHandId() {
        return getHardId();
    }

    /**
     * 应用版本名(versionName)
     */
    public static String getVersionName() {
        Context context = AppInitializer.getContext();
        try {
            // Flags 0 fetch only basic package info, enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned if the package lookup fails.
            return "";
        }
    }

    /**
     * getAppVersion, getClientVersion, getVersion and getVersionType all return the same
     * versionName.
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getClientVersion() {
        return getVersionName();
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getVersionType() {
        return getVersionName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, e.g. in airplane mode, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected is checked because an active network may still be connecting.
        return info != null && info.isConnected();
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network-only location mode counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 6.0及以上需要运行时申请权限
     */
    public static boolean needsPermissionRequest() {
        // M is API 23 (Android 6.0); below it permissions are granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
