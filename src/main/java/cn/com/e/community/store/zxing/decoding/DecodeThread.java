/*
 * Builds ZXing hints from the requested formats and character set. On start it prepares a Looper,
 * creates the DecodeHandler on it and loops until QUIT. The latch lets other threads wait in
 * getHandler until that handler exists.
 */
package cn.com.e.community.store.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程: 在自己的Looper上运行DecodeHandler。没有指定格式时识别常见的一维条码和二维码。
 */
final class DecodeThread extends Thread {

	private final CaptureHandler captureHandler;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.captureHandler = captureHandler;
		// A null or empty list falls back to the fixed set below; any non-empty list replaces it
		// entirely.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
					BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
					BarcodeFormat.ITF, BarcodeFormat.QR_CODE));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	/**
	 * 解码线程的Handler, 线程启动前调用时等到它建好
	 */
	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(captureHandler, hints);
		// The latch is counted down only after the handler is assigned, so a getHandler whose wait
		// completes sees it set. The latch never resets, so later calls return at once.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
