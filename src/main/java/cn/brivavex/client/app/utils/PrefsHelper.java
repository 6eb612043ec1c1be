/*
 * Keeps one process-wide wrapper around the private preferences file "sdj_prefs", which is opened
 * from the context returned by AppInitializer on first use and exposes string and boolean reads
 * and writes. Callers reach it through getInstance or get. Reads fall back to a default when a key
 * was never written. Writes go through apply, so they are not written to disk synchronously.
 */
package cn.brivavex.client.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivavex.c.sdj.AppInitializer;

/**
 * 本地保存的键值设置(SharedPreferences)
 */
public final class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("sdj_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking for the first time cannot both see null and each
     * open a wrapper.
     */
    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper(AppInitializer.getContext());
        }
        return instance;
    }

    public static PrefsHelper get() {
        return getInstance();
    }

    /**
     * 未保存过时返回defValue
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 未保存过时返回""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String get(String key) {
        return getString(key);
    }

    /**
     * apply updates the in-memory values at once, so a getString right after this call in the same
     * process already returns the new value, while the disk write happens later.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
