/*
 * Connects the scan decoder to the capture screen: decoded barcode text goes to
 * CaptureActivity.handleDecode, and a restart makes the activity reset its viewfinder.
 */
package cn.brivavex.c.sdj.zbar.decoding;

import cn.brivavex.c.sdj.activity.CaptureActivity;
import cn.brivavex.c.sdj.zbar.decode.ScanHandler;

/**
 * 扫码购物页的解码 handler：识别出的条码交给 handleDecode。
 */
public final class CaptureHandler extends ScanHandler {

    private final CaptureActivity activity;

    public CaptureHandler(CaptureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onDecoded(String text) {
        activity.handleDecode(text);
    }

    @Override
    protected void onRestart() {
        // The viewfinder reset is skipped when no activity was given.
        if (activity != null) {
            activity.resetViewfinder();
        }
    }
}
