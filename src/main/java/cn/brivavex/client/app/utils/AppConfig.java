/*
 * Holds the splash-image file path, fixed at class load, and reads the API base URL from string
 * resources.
 */
package cn.brivavex.client.app.utils;

import android.os.Environment;

import cn.brivavex.c.sdj.AppInitializer;
import cn.brivavex.c.sdj.R;

/**
 * 应用配置
 */
public final class AppConfig {

    /**
     * 服务地址与本地文件位置
     */
    public static final class Endpoints {
        /**
         * 闪屏广告图片的本地保存位置
         */
        public static final String SPLASH_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/sdj/images/splash.png";

        /**
         * 接口地址, 取自设置项R.string.sdj_api_url(以查询串结尾, 请求时再拼接interfacecode和tradeId)
         */
        public static String getBaseUrl() {
            // Read on every call rather than cached, so AppInitializer's context must already be
            // set and the value follows the current resources.
            return AppInitializer.getContext().getString(R.string.sdj_api_url);
        }
    }
}
