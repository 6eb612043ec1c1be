/*
 * Runs on the decode thread's Looper. A DECODE message carries one landscape frame. Its luminance
 * plane is rotated to portrait, cropped to the framing rectangle by CameraManager and given to
 * ZXing. Exactly one reply goes back to CaptureHandler: success with the Result, or failure. QUIT
 * stops this thread's Looper.
 */
package cn.com.e.community.store.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.e.community.store.zxing.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程中解一帧预览数据。预览数据是横向的, 先转成竖屏方向, 再裁出取景框部分解码,
 * 结果(成功或失败)发回CaptureHandler。
 */
final class DecodeHandler extends Handler {

	private final CaptureHandler captureHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
		this.captureHandler = captureHandler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureHandler.QUIT:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		// 亮度数据顺时针旋转90度, 宽高互换
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(rotated, height, width)));
			result = reader.decodeWithState(bitmap);
		} catch (Exception e) {
			// 没有找到条码或取景框无效, 当作本帧解码失败
		} finally {
			// The reader is reset after every attempt, whether a code was found or not, so no
			// state carries over to the next frame.
			reader.reset();
		}
		if (result != null) {
			Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
