/*
 * Gives the download folder under external storage, built once when the class loads.
 */
package cn.brivavex.client.app.utils;

import android.os.Environment;

/**
 * 本地存储位置
 */
public final class AppStorage {

    public static final class DownloadConfig {
        /**
         * 下载目录, 以"/"结尾, 直接拼接文件名使用
         */
        public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/sdj/download/";
        /**
         * Same string as DOWNLOAD_DIR, so it also ends in "/".
         */
        public static final String DOWNLOAD_PATH = DOWNLOAD_DIR;
    }
}
