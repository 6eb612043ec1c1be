package cn.brivavex.c.sdj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.zbar.camera.CameraManager;
import cn.brivavex.testing.Host;

/** The host's camera for the scan screens: a preview surface, and preview frames holding a code. */
final class ScanFrames {
    private ScanFrames() {
    }

    /** The phone is on vibrate: the scan screens then vibrate instead of loading their beep. */
    static void silent() {
        android.media.AudioManager audio = (android.media.AudioManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
    }

    /** The system's part once a preview surface exists: tells the screen's callbacks. */
    static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
        }
    }

    /**
     * Hands the frame the camera sees to the preview callback the code registered: the code drawn
     * upright on the portrait screen, i.e. turned a quarter to the camera's landscape frame (NV21).
     */
    static void show(String text, BarcodeFormat format) throws Exception {
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BitMatrix code = new MultiFormatWriter().encode(text, format, h, format == BarcodeFormat.QR_CODE ? h : h / 2);
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        int top = (w - code.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int col = h - 1 - y, row = x - top;
                boolean dark = row >= 0 && row < code.getHeight() && col < code.getWidth() && code.get(col, row);
                frame[x + y * w] = dark ? 0 : (byte) 0xff;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Home -> cart tab: the scan screen of the current shop, its camera running. */
    static CaptureActivity openCart(MainActivity home) {
        home.findViewById(R.id.shop_cart_page_rl).performClick();
        CaptureActivity cart = Host.follow(CaptureActivity.class, 10000);
        surfaceReady((SurfaceView) cart.findViewById(R.id.preview_view));
        Host.run(300);
        return cart;
    }

    /** Shows a goods barcode to the camera (one scan a second) and waits for its name in the cart. */
    static void scanGoods(CaptureActivity cart, String barcode, String name) throws Exception {
        Host.run(1100);
        show(barcode, BarcodeFormat.CODE_128);
        Host.runUntil(() -> Host.screenText(cart).contains(name), 10000, name + " in the cart");
    }

    /** Home -> shop entry -> the shop's QR code shown to the camera: the cart of that shop, its camera running. */
    static CaptureActivity enterShop(MainActivity home, String qrcode) throws Exception {
        home.findViewById(R.id.rl_location).performClick();
        FlashScanCodeEnterShopActivity scan = Host.follow(FlashScanCodeEnterShopActivity.class, 10000);
        surfaceReady(scan.surfaceView);
        Host.run(1100);
        show(qrcode, BarcodeFormat.QR_CODE);
        CaptureActivity cart = Host.follow(CaptureActivity.class, 10000);
        surfaceReady((SurfaceView) cart.findViewById(R.id.preview_view));
        Host.run(300);
        return cart;
    }
}
