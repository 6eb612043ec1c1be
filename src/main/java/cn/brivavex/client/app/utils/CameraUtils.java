/*
 * Drives touch-to-focus on a legacy Camera: focusOnTouch maps the touch to a focus and metering
 * area and starts an auto-focus that reports to the given callback, resetFocusMode switches back
 * to continuous-picture focus, and resetFocusView clears the focus marker a second later. Camera
 * errors are printed and swallowed.
 */
package cn.brivavex.client.app.utils;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码相机的触摸对焦
 */
public final class CameraUtils {
    /**
     * Side of the square area in camera coordinates, which span -1000 to 1000 on each axis, so 200
     * is a tenth of the width.
     */
    private static final int FOCUS_AREA_SIZE = 200;

    /**
     * 以触摸点为中心对焦(坐标换算到相机的-1000~1000区域), 结果回调callback.onAutoFocus
     */
    public static void focusOnTouch(Camera.AutoFocusCallback callback, MotionEvent event, Camera camera, View focusView, FrameLayout container) {
        // Maps view pixels to -1000..1000; e.g. x 540 in a 1080-wide container gives
        // 540/1080×2000−1000 = 0, the centre.
        int x = (int) (event.getX() / container.getWidth() * 2000 - 1000);
        int y = (int) (event.getY() / container.getHeight() * 2000 - 1000);
        int half = FOCUS_AREA_SIZE / 2;
        // Each edge is clamped on its own, so near a border the area shrinks instead of moving:
        // touch x 1070 of 1080 gives 981, edges 881 and 1081→1000.
        Rect rect = new Rect(clamp(x - half), clamp(y - half), clamp(x + half), clamp(y + half));
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        // 1000 is the highest Camera.Area weight.
        areas.add(new Camera.Area(rect, 1000));
        try {
            // Stops any focus pass still running before the parameters change.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            // Areas are set only where the device reports support for them; otherwise only the
            // focus mode changes.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * 对焦完成后恢复连续对焦
     */
    public static void resetFocusMode(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // On devices without continuous-picture mode nothing changes and the touch areas stay
            // set.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                // Null clears the touch areas so the camera chooses its own.
                parameters.setFocusAreas(null);
                parameters.setMeteringAreas(null);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一秒后清掉对焦框
     */
    public static void resetFocusView(final View focusView) {
        // Runs on the view's UI thread after 1000 ms.
        focusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusView.setBackgroundDrawable(null);
            }
        }, 1000);
    }
}
