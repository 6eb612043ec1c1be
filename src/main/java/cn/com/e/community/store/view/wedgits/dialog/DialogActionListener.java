/*
 * Two-way callback: VersionUpdateDialog calls onConfirm or onCancel, then dismisses itself.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface DialogActionListener
{
    void onConfirm();
    void onCancel();
}
