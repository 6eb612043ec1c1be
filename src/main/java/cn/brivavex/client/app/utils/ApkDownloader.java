/*
 * Supplies one shared AppDownloader instance under this class name, created on the first
 * getInstance call.
 */
package cn.brivavex.client.app.utils;

import cn.com.e.community.store.engine.utils.AppDownloader;

/**
 * 新版本安装包下载, 即AppDownloader(下载进度框, 完成后安装): 此名字供首页和个人中心使用
 */
public class ApkDownloader extends AppDownloader {
    private static ApkDownloader instance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }
}
