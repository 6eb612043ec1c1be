/*
 * Connects the shared scan loop to the shop-entry scanning activity: decoded text goes to its
 * handleDecode, and each restart refreshes its viewfinder.
 */
package cn.brivavex.c.sdj.zbar.decode;

import cn.brivavex.c.sdj.activity.FlashScanCodeEnterShopActivity;

/**
 * 扫码进店页的解码 handler：识别结果交给 handleDecode。
 */
public final class CaptureActivityHandler extends ScanHandler {

    private final FlashScanCodeEnterShopActivity activity;

    public CaptureActivityHandler(FlashScanCodeEnterShopActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onDecoded(String text) {
        activity.handleDecode(text);
    }

    @Override
    protected void onRestart() {
        // onRestart first runs from the superclass constructor before activity is assigned, so
        // activity is null on that call.
        if (activity != null) {
            activity.refreshViewfinder();
        }
    }
}
