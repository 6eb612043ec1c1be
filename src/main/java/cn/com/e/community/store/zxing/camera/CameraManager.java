/*
 * Owns the one camera used for scanning and the framing rectangle. A caller runs init, then
 * openDriver with the preview surface, then startPreview. After that, each requestPreviewFrame
 * arms a one-shot callback, and previewCallback forwards that single frame to the waiting Handler
 * and forgets it. The previewing flag and previewHandler are shared by these methods, and
 * stopPreview and closeDriver clear both, so a frame that arrives after stopping is not delivered.
 * buildLuminanceSource reads getFramingRect, so a rectangle the viewfinder has changed also
 * changes the decoded area.
 */
package cn.com.e.community.store.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头(android.hardware.Camera), 竖屏预览。预览帧经requestPreviewFrame一次一帧地交给解码线程,
 * 取景框(屏幕坐标)换算到预览图上裁出解码区域。使用前先调用init, get()与getInstance()返回同一个实例。
 */
public final class CameraManager {

	/**
	 * Set once by init. A later init with another Context keeps the first instance, and get
	 * returns null before any init.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	/**
	 * 等待下一帧预览数据的处理器和消息
	 */
	private Handler previewHandler;
	private int previewMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// A null handler means no frame was asked for. Clearing it after sending means one
			// request yields at most one message.
			if (previewHandler != null) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public static CameraManager getInstance() {
		return get();
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开摄像头并设置预览。没有摄像头时抛出IOException, 摄像头被占用时Camera.open抛出RuntimeException。
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open takes the first back-facing camera and returns null when the device has
			// none, hence the IOException below.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous autofocus is turned on only when the camera lists it; otherwise the
			// default focus mode stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// 竖屏显示
			camera.setDisplayOrientation(90);
		}
		// Runs on every call, so a new surface can be attached to a camera that is already open.
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			previewHandler = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Removing the one-shot callback first keeps a pending frame from reaching a handler
			// after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * 打开或关闭闪光灯(常亮)。摄像头未打开时, 打开抛出IllegalStateException, 关闭不做处理
	 */
	public void setTorch(boolean on) {
		if (camera == null) {
			if (on) {
				throw new IllegalStateException("camera not opened");
			}
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/**
	 * 下一帧预览数据作为消息message(arg1宽, arg2高, obj数据)发给handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// Ignored when the camera is closed or not previewing, so the handler then gets no message
		// at all.
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 取景框, 屏幕坐标。默认为屏幕宽度的3/4见方、居中; 取景框视图绘制时可直接修改它。
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Example: a 1080x1920 screen gives size 810, left 135 and top 555, so the rectangle
			// is (135, 555, 945, 1365).
			int size = metrics.widthPixels * 3 / 4;
			int left = (metrics.widthPixels - size) / 2;
			int top = (metrics.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * 由竖屏方向的预览数据(已旋转, 宽width高height)裁出取景框部分
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Rect frame = getFramingRect();
		// Each edge is scaled from screen pixels to frame pixels, multiplying before dividing, and
		// clamped to the frame. Example: with the rectangle above and a rotated 720x1280 frame,
		// left = 135*720/1080 = 90, top = 555*1280/1920 = 370, right = 630 and bottom = 910, so a
		// 540x540 area is decoded.
		int left = Math.max(frame.left * width / metrics.widthPixels, 0);
		int top = Math.max(frame.top * height / metrics.heightPixels, 0);
		int right = Math.min(frame.right * width / metrics.widthPixels, width);
		int bottom = Math.min(frame.bottom * height / metrics.heightPixels, height);
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}
