/*
 * Tracks login through one PrefsHelper string under the key "userLoginId": saving sets it,
 * clearing writes "", and the user is logged in when it is non-empty.
 */
package cn.brivavex.client.app.utils;

/**
 * 登录状态: 登录用户的手机号保存在设置项userLoginId中
 */
public final class LoginUtils {

    public static void saveLoginUser(String userLoginId) {
        PrefsHelper.getInstance().putString("userLoginId", userLoginId);
    }

    public static boolean isLoggedIn() {
        return StringUtil.isNotEmpty(PrefsHelper.getInstance().getString("userLoginId"));
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static void clearLoginInfo() {
        // Writes "" instead of removing the key; isLoggedIn reads that as logged out.
        PrefsHelper.getInstance().putString("userLoginId", "");
    }
}
