/*
 * Owns the single camera used for scanning. init creates one process-wide instance on the
 * application context, and openDriver opens and configures the camera once, then starts preview on
 * a surface. requestPreviewFrame delivers one frame per call to a handler. The camera, the
 * previewing flag and the screen size are shared by all methods, so openDriver must run before
 * frame requests, flash calls or getFramingRect; closeDriver releases the camera.
 */
package cn.brivavex.c.sdj.zbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头（android.hardware.Camera）。竖屏预览，帧经 requestPreviewFrame 单帧交给解码线程。
 * 使用前先 init，get() 与 getInstance() 取同一个实例。
 */
public final class CameraManager {

    /**
     * Null until init runs, so get and getInstance return null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    /** 预览尺寸，摄像头坐标（横向） */
    private Point cameraResolution;
    private Rect framingRect;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept so the singleton does not keep an activity alive;
            // later init calls change nothing.
            cameraManager = new CameraManager(context.getApplicationContext());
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
     * 打开摄像头并开始预览。打开失败时抛出 IOException（无摄像头）或 RuntimeException（被占用）。
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // Configuration runs only when the camera is first opened; a later call with a new
            // surface only resets the preview display.
            configure(camera);
        }
        camera.setPreviewDisplay(holder);
        startPreview();
    }

    private void configure(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        // 竖屏：预览宽对应屏幕高，选面积最接近屏幕的尺寸
        long target = (long) screenResolution.x * screenResolution.y;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Picks the size whose area is closest to the screen area. For a 1080 by 1920
                // screen (2,073,600 pixels), 1920x1080 (difference 0) beats 1280x720 (difference
                // 1,152,000). Ties keep the earlier size, because the comparison is strict.
                if (best == null || Math.abs((long) size.width * size.height - target)
                        < Math.abs((long) best.width * best.height - target)) {
                    best = size;
                }
            }
        }
        // If the camera lists no sizes, its default preview size stays.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is preferred, then plain auto focus; otherwise the camera's current
        // focus mode is left as is.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Rotates only the on-screen preview by 90 degrees for portrait; frame data stays in
        // landscape camera coordinates.
        camera.setDisplayOrientation(90);
        // The size is read back after setParameters, so cameraResolution holds the size the camera
        // actually accepted.
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping preview first also clears any pending one-shot callback before the camera
            // is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // The previewing flag makes repeated start or stop calls do nothing.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes a pending frame request, so no frame is delivered after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 message(what, 宽, 高, byte[]) 发给 handler（NV21，摄像头坐标）。
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Nothing is requested when the camera is closed or not previewing, so the decode loop
        // simply stops receiving frames.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Width and height are read from the parameters when the frame arrives. They
                    // travel as arg1 and arg2, with the data as obj.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void openLight() {
        // Unlike closeLight, this throws IllegalStateException when the camera is not open.
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        // With the camera closed this returns quietly instead of throwing.
        if (camera != null) {
            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            throw new IllegalStateException("camera not opened");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A device that reports no flash modes, or lacks the requested one, gets
        // UnsupportedOperationException.
        if (modes == null || !modes.contains(mode)) {
            throw new UnsupportedOperationException("flash mode " + mode);
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 屏幕上的取景框：居中的正方形，边长为屏幕宽的 5/8。摄像头未打开时为 null。
     */
    public Rect getFramingRect() {
        if (camera == null || screenResolution == null) {
            return null;
        }
        // Computed once and cached, so later changes to the screen size do not update it.
        if (framingRect == null) {
            // On a 1080 by 1920 screen the side is 675, left is 202 and top is 622, giving
            // Rect(202, 622, 877, 1297).
            int size = screenResolution.x * 5 / 8;
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        // 调用方会改动返回的矩形
        return new Rect(framingRect);
    }
}
