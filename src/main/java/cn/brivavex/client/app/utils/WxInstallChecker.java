/*
 * Wraps the WeChat SDK calls the app needs. createWxApi builds and registers an IWXAPI for an app
 * id, and isInstalled delegates the install and version check to WeChatShare. Both share methods
 * send a web page through the private share helper, with shareToFriend passing scene 0 and
 * shareToCircle passing scene 1. When WeChatShare returns a non-empty error text, it is shown as a
 * short toast.
 */
package cn.brivavex.client.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.brivavex.c.sdj.frame.ui.ToastManager;
import cn.com.e.community.store.engine.utils.WeChatShare;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信: 是否安装、向微信注册、分享网页
 */
public final class WxInstallChecker {

    public static IWXAPI createWxApi(Activity activity, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // The API is registered with the same id before it is returned, so callers such as
        // WxPayHelper can send requests on it directly.
        api.registerApp(appId);
        return api;
    }

    /**
     * 已安装且版本支持
     */
    public static boolean isInstalled(Context context) {
        return WeChatShare.registerWxApp(context);
    }

    public static boolean isWxInstalled(Context context) {
        return isInstalled(context);
    }

    /**
     * 分享网页给微信好友
     */
    public static void shareToFriend(Activity activity, String title, String desc, Bitmap thumb, String link) {
        share(activity, 0, thumb, title, desc, link);
    }

    /**
     * 分享网页到朋友圈, 标题用circleTitle; 最后两个参数调用方都传"", 不使用
     */
    public static void shareToCircle(Activity activity, String friendTitle, String desc, String circleTitle, Bitmap thumb, String link,
                                     String extra1, String extra2) {
        share(activity, 1, thumb, circleTitle, desc, link);
    }

    private static void share(Activity activity, int scene, Bitmap thumb, String title, String desc, String link) {
        String error = WeChatShare.shareWebpage(activity, scene, thumb, title, desc, link);
        // A null or empty result means the share went through without an error text, and nothing
        // is shown.
        if (!TextUtils.isEmpty(error)) {
            ToastManager.getInstance().showShort(error);
        }
    }
}
