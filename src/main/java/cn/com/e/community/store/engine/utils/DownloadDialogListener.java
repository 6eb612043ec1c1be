/*
 * Dialog listener that only keeps a reference to the AppDownloader that registered it; it adds no
 * methods.
 */
package cn.com.e.community.store.engine.utils;

import cn.com.e.community.store.view.wedgits.dialog.DownloadListener;

final class DownloadDialogListener implements DownloadListener
{
        DownloadDialogListener(AppDownloader appDownloader)
        {
                owner = appDownloader;
        }

        final AppDownloader owner;
}
