/*
 * Runs a looper thread that turns preview frames into decoded text. The main thread gets its
 * handler through getHandler, posts DECODE messages with NV21 data, and receives DECODE_SUCCEEDED
 * or DECODE_FAILED for each frame. The handler is created inside run, so getHandler blocks until
 * the thread's looper is ready.
 */
package cn.brivavex.c.sdj.zbar.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 解码线程：收到预览帧（DECODE，arg1 宽，arg2 高，obj NV21 数据）后用 zxing 识别二维码和条形码，
 * 结果以 DECODE_SUCCEEDED（obj 为文字）或 DECODE_FAILED 发回 resultHandler。QUIT 结束线程。
 */
public final class DecodeThread extends Thread {

    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int QUIT = 4;

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Handler handler;
    /**
     * Guards handing the handler from run to getHandler.
     */
    private final Object lock = new Object();

    public DecodeThread(Handler resultHandler) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // The reader tries only QR and these 1D formats, and decodes text as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** 线程的 Looper 就绪后才返回 */
    public Handler getHandler() {
        synchronized (lock) {
            // The loop protects against spurious wakeups. An interrupt while waiting returns null
            // and keeps the thread's interrupt flag set.
            while (handler == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return handler;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            // Created after Looper.prepare, so it is bound to this thread's looper and
            // handleMessage runs on this thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        // Quitting the looper makes Looper.loop return, which ends run and the
                        // thread.
                        Looper.myLooper().quit();
                    }
                }
            };
            // Wakes any caller blocked in getHandler.
            lock.notifyAll();
        }
        Looper.loop();
    }

    /**
     * 预览帧是横向的，竖屏时条码也随之转了 90°，所以先把亮度平面顺时针转正再识别。
     */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the first width*height bytes, the NV21 luminance plane, are used. Pixel (x,
                // y) moves to row x, column height-1-y. With width 4 and height 2, (0,0) goes to
                // index 1 and (0,1) to index 0, so the new image is height wide and width tall.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        // Width and height are swapped to match the rotated buffer, and the whole image is used
        // with no crop or mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有可识别的码
        } finally {
            // Clears the reader's state after every frame, whether or not a code was found.
            reader.reset();
        }
        if (result != null) {
            Message.obtain(resultHandler, DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            // Failures are reported too, because the main thread asks for the next frame only when
            // it gets a failure message.
            Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
        }
    }
}
