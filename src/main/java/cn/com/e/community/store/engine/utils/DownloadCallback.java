/*
 * Receives xUtils download events for AppDownloader and mirrors them on the shared progress
 * dialog. onStart shows the dialog, and onLoading forwards a percentage to the owner's handler and
 * updates the dialog. onSuccess and onFailure clear isDownloading, dismiss the dialog and, on
 * success, open the package installer view for AppDownloader.apkFile.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class DownloadCallback extends RequestCallBack<File>
{
        DownloadCallback(AppDownloader appDownloader, Context context)
        {
                owner = appDownloader;
                this.context = context;
        }

        final AppDownloader owner;

        private final Context context;

        @Override
        public void onFailure(HttpException e, String s)
        {
                owner.isDownloading = false;
                AppDownloader.progressDialog.dismiss();
                Log.i("DownLoadAppUtil", "onFailure " + s);
                // A 416 response is treated as the file already being fully downloaded, so the
                // installer is opened as on success; other failures only close the dialog.
                if (e.getExceptionCode() == 416)
                {
                        // 已经下载成功
                        Uri localUri = Uri.fromFile(AppDownloader.apkFile);
                        Intent localIntent = new Intent();
                        // NEW_TASK is required when starting an activity from a context that is
                        // not an Activity.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
                        context.startActivity(localIntent);
                }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading)
        {
                Message msg = new Message();
                // Integer percentage: 512 of 2048 bytes gives 51200/2048 = 25; multiplying before
                // dividing keeps the fraction from truncating to 0.
                msg.what = (int) (current * 100 / total);
                owner.progressHandler.sendMessage(msg);
                AppDownloader.progressDialog.updateProgress(current, total);
                System.out.println("当前下载量：" + current + "  总下载量" + total);
        }

        @Override
        public void onStart()
        {
                AppDownloader.progressDialog.show();
        }

        @Override
        public void onSuccess(ResponseInfo<File> arg0)
        {
                owner.isDownloading = false;
                Log.i("DownLoadAppUtil", "onSuccess ");
                AppDownloader.progressDialog.dismiss();
                Uri localUri = Uri.fromFile(AppDownloader.apkFile);
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
                context.startActivity(localIntent);
        }
}
