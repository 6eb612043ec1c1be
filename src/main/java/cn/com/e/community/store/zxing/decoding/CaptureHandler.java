/*
 * Runs on the thread that creates it and paces decoding: it starts the decode thread and the
 * preview, then asks for one frame at a time. The state field decides whether a reply leads to
 * more frames. In PREVIEW it keeps asking after each failure. In SUCCESS it stops after a result
 * until restartPreviewAndDecode is called. In DONE, set by quitSynchronously, it ignores late
 * failures.
 */
package cn.com.e.community.store.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.com.e.community.store.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理器: 启动解码线程和预览, 把预览帧交给解码线程, 解出结果后交给CaptureActivity。
 * 解出一个结果后停止取帧, 直到restartPreviewAndDecode。
 */
public final class CaptureHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int QUIT = 4;

	private static final int STATE_PREVIEW = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_DONE = 2;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private int state;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and
		// request the first frame.
		state = STATE_SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			state = STATE_SUCCESS;
			activity.handleDecodeResult((Result) message.obj);
			break;
		case DECODE_FAILED:
			// 没解出来就取下一帧
			if (state == STATE_PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		}
	}

	/**
	 * 停止预览和解码线程, 等解码线程结束后返回
	 */
	public void quitSynchronously() {
		state = STATE_DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Replies the decode thread sent before it quit are dropped, so none of them reaches the
		// activity afterwards.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/**
	 * 上一个结果处理完后重新开始取帧解码
	 */
	public void restartPreviewAndDecode() {
		if (state == STATE_SUCCESS) {
			state = STATE_PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.drawViewfinder();
		}
	}
}
