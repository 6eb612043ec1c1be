/*
 * Downloads an APK over HTTP while a progress dialog shows its progress, then opens the system
 * installer on the result. getInstance hands out one shared instance. downLoadApp marks a download
 * as running, builds a fresh HttpUtils and dialog, records the target file and starts the request.
 * The xUtils callbacks then show the dialog, post percentages through updateHandler, and on
 * success or on a 416 failure clear isDown, dismiss the dialog and launch the install. The dialog
 * and file fields are static, so each new call replaces what earlier callbacks read.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.e.community.store.view.wedgits.dialog.CommonProgressDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownLoadAppUtil {

    private static DownLoadAppUtil instance = null;
    /**
     * Replaced on every downLoadApp call; every callback and updateHandler use whichever dialog
     * was created last.
     */
    private static CommonProgressDialog commonProgressDialog;
    private HttpUtils httpUtils;
    /**
     * Kept for the 416 branch, where the callback gets no result file and the path given to
     * downLoadApp is installed instead.
     */
    private static File fileapk;
    /**
     * True from the start of downLoadApp until onSuccess or onFailure runs.
     */
    public boolean isDown = false;
    /**
     * Receives a percentage in msg.what and applies it on the looper of the thread that built the
     * instance.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            commonProgressDialog.setProgress(msg.what);
        }
    };

    private DownLoadAppUtil() {
    }

    public static DownLoadAppUtil getInstance() {
        // Taking the class lock keeps concurrent first calls from creating two instances.
        synchronized (DownLoadAppUtil.class) {
            if (null == instance) {
                instance = new DownLoadAppUtil();
            }
        }
        return instance;
    }

    public void downLoadApp(final Context context, final String url,
                            final String path) {
        isDown = true;
        httpUtils = new HttpUtils();
        commonProgressDialog = new CommonProgressDialog(context);
        // A maximum of 100 matches the percentages computed in onLoading.
        commonProgressDialog.setMax(100L);
        fileapk = new File(path);
        // The dialog already exists here, so onStart can show it.
        requestDownLoad(context, url, path, httpUtils);
        commonProgressDialog.setCommonProgressDialogListener(new CommonProgressDialog.CommonProgressDialogListener() {
            @Override
            public void requestDownLoad() {

            }

            @Override
            public void cancelDownLoad() {

            }
        });
    }

    private HttpHandler<File> requestDownLoad(final Context context,
                                              String url, String path, HttpUtils httpUtils) {
        return httpUtils.download(url,
                path,
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        commonProgressDialog.setVisibility(View.VISIBLE);
                        commonProgressDialog.show();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        Message message = new Message();
                        // Multiplying before dividing keeps the long division from flooring to
                        // zero: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                        int currentLong = (int) (100 * current / total);
                        message.what = currentLong;
                        updateHandler.sendMessage(message);
                        commonProgressDialog.setProgressText(current, total);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        isDown = false;
                        Log.i("DownLoadAppUtil", "onSuccess ");
                        commonProgressDialog.dismiss();
                            // The result file is used instead of path because auto-rename can give
                            // the finished download a different name.
                            Uri uri = Uri.fromFile(responseInfo.result);
                            Intent installIntent = new Intent();
                            // NEW_TASK is needed to start an activity from a context that is not
                            // an Activity.
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.setAction(Intent.ACTION_VIEW);
                            installIntent
                                    .setDataAndType(uri,
                                            "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        isDown = false;
                        // Failures other than 416 only dismiss the dialog, with no install and no
                        // retry.
                        commonProgressDialog.dismiss();
                        // 416：文件已完整下载，直接安装
                        if (error.getExceptionCode() == 416) {
                            Uri uri = Uri.fromFile(fileapk);
                            Intent installIntent = new Intent();
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.setAction(Intent.ACTION_VIEW);
                            installIntent
                                    .setDataAndType(uri,
                                            "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        }
                    }
                });
    }

}
