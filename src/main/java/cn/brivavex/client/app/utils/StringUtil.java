/*
 * Static string helpers: emptiness checks, a network-URL test, the file name taken from a path,
 * JSON-object parsing that returns null on failure, and masking of 11-character phone numbers,
 * which formatAccount and formatLoginId reuse.
 */
package cn.brivavex.client.app.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import org.json.JSONObject;

/**
 * 字符串工具
 */
public final class StringUtil {

    /**
     * TextUtils counts both null and a zero-length sequence as empty.
     */
    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * http/https地址
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * 地址最后一个"/"之后的文件名
     */
    public static String getFileName(String url) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned. "a/b/c.png" gives
        // "c.png", and a trailing '/' gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 解析JSON对象, 不是JSON对象时返回null
     */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 手机号中间四位显示为*, 如138****5678; 非11位时原样返回
     */
    public static String formatPhone(String phone) {
        // Only the length is checked, so any 11-character string is masked, digits or not.
        // "13812345678" keeps its first 3 and last 4 characters.
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static String formatAccount(String account) {
        return formatPhone(account);
    }

    public static String formatLoginId(String loginId) {
        return formatPhone(loginId);
    }
}
