/*
 * Starts a background download of a package file through xUtils HttpUtils and drives a progress
 * dialog from its callbacks. download() fills the static progressDialog and apkFile, which
 * DownloadCallback reads to show, update and dismiss the dialog and to open the saved file.
 * isDownloading is set here and cleared by the callback on success or failure.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.os.Handler;

import cn.com.e.community.store.view.wedgits.dialog.DownloadProgressDialog;

import com.lidroid.xutils.HttpUtils;

import java.io.File;

/**
 *
 * 类名
 * <p/>
 * 作用:
 * 通过后台下载app
 */
public class AppDownloader
{

        static DownloadProgressDialog progressDialog;
        /**
         * 
         * 功能描述: 单例<br>
         */
        private static AppDownloader instance = null;

        static File apkFile;

        private HttpUtils httpUtils;

        /**
         * 用户界面更新进度的handler
         */
        Handler progressHandler = new DownloadHandler(this);
        // 正在下载中
        public boolean isDownloading = false;

        protected AppDownloader()
        {

        }

        /**
         * Lazily creates the shared instance; the lock makes concurrent first calls agree on one
         * object.
         */
        public static AppDownloader getInstance()
        {
                synchronized (AppDownloader.class)
                {
                        if (instance == null)
                        {
                                instance = new AppDownloader();
                        }
                }
                return instance;
        }

        /**
         * 下载程序
         * 
         * @param context
         * @param uri
         * @param path
         */
        public final void download(Context context, String uri, String path)
        {
                isDownloading = true;
                httpUtils = new HttpUtils();
                // Created before the request starts because the callbacks use this static field,
                // beginning with onStart.
                progressDialog = new DownloadProgressDialog(context);
                apkFile = new File(path);

                httpUtils.download(uri, path, false, true, new DownloadCallback(this, context));
                progressDialog.setListener(new DownloadDialogListener(this));

        }
}
