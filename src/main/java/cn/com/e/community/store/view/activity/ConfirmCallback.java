package cn.com.e.community.store.view.activity;

/**
 * Action run when the user confirms a CaptureActivity confirm dialog.
 */
interface ConfirmCallback {
    void onConfirm();
}
