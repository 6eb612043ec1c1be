/*
 * Handler that receives download percentages in msg.what from DownloadCallback for AppDownloader;
 * it passes every message to the base Handler unchanged.
 */
package cn.com.e.community.store.engine.utils;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{
        DownloadHandler(AppDownloader appDownloader)
        {
                owner = appDownloader;
        }

        final AppDownloader owner;

        @Override
        public void handleMessage(Message msg)
        {
                super.handleMessage(msg);
        }
}
