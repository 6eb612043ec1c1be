package cn.com.e.community.store.view.activity;

final class ClearCallback implements ConfirmCallback {
    final CaptureActivity activity;

    ClearCallback(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onConfirm() {
        // Empties the whole cart once the user confirms.
        activity.clearCart();
    }
}
