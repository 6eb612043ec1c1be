/*
 * File download callback: it receives the saved file on success and no detail on failure.
 */
package cn.brivavex.c.sdj.frame.net.callback;

import java.io.File;

/**
 * 文件下载回调, 在主线程回调
 */
public interface DownloadCallback {

    void onSuccess(File file);

    void onFailure();
}
