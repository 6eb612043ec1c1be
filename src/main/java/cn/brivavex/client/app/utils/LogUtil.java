/*
 * Writes a debug-level log line, turning any object, null included, into text with String.valueOf.
 */
package cn.brivavex.client.app.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class LogUtil {

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
