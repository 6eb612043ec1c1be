package cn.com.e.community.store.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 is posted once a scan result has been handled; it puts the camera back into
 * decoding so the next barcode can be read.
 */
final class UiHandler extends Handler {
    final CaptureActivity activity;

    UiHandler(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.restartPreview();
        }
    }
}
