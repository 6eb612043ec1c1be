/*
 * Handles the confirm button of CaptureActivity's confirmDialog by closing the dialog, then
 * running the ConfirmCallback given at construction, such as clearing the cart or removing one
 * goods row.
 */
package cn.com.e.community.store.view.activity;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final CaptureActivity activity;
    /**
     * May be null, in which case a click only closes the dialog.
     */
    private final ConfirmCallback callback;

    DialogConfirmListener(CaptureActivity captureActivity, ConfirmCallback confirmCallback) {
        activity = captureActivity;
        callback = confirmCallback;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed first, then the confirmed action runs.
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
            // The isShowing check skips dismiss when the dialog has already been closed.
            activity.confirmDialog.dismiss();
        }
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
