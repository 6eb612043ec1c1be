/*
 * Declares no methods; DownloadProgressDialog accepts and holds one through setListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface DownloadListener
{
}
