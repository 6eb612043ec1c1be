/*
 * Requests runtime permissions by index into a fixed table and calls back only when every
 * requested permission is held. Already-held permissions call back at once; otherwise the system
 * dialog is shown and the activity's onRequestPermissionsResult must pass its result to
 * handleResult. Single requests use the permission index as request code, batch requests use
 * CODE_MULTI_PERMISSION.
 */
package cn.brivavex.client.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请. 权限码: 0录音 1账户 2手机状态 3打电话 4相机 5精确定位 6粗略定位 7读存储 8写存储
 */
public final class PermissionHelper {
    /**
     * 一次申请多个权限时的请求码
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * The order defines the codes: index 4 is CAMERA, so requestPermission(activity, 4, cb) asks
     * for the camera with request code 4. A code outside 0..8 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 权限全部获得时回调onPermissionResult(请求码), 默认转给onPermissionGranted
     */
    public abstract static class PermissionCallback {
        /**
         * Override this to see every granted request code, or only onPermissionGranted when the
         * default forwarding is enough.
         */
        public void onPermissionResult(int requestCode) {
            onPermissionGranted(requestCode);
        }

        /**
         * Empty by default, so a callback that overrides nothing ignores grants.
         */
        public void onPermissionGranted(int requestCode) {
        }
    }

    /**
     * 申请一个权限, 请求码即权限码; 已有时直接回调
     */
    public static void requestPermission(Activity activity, int code, PermissionCallback callback) {
        // When the permission is already held, the callback runs synchronously inside this call.
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[code]) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(code);
        } else {
            // The request code equals the permission code, so handleResult hands back e.g. 5 for
            // fine location.
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[code]}, code);
        }
    }

    /**
     * 申请多个权限, 请求码为CODE_MULTI_PERMISSION; 都已有时直接回调
     */
    public static void requestPermissions(Activity activity, int[] codes, PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (int code : codes) {
            // Only missing permissions are asked for: codes {4, 7} with the camera already held
            // request just READ_EXTERNAL_STORAGE.
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[code]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(PERMISSIONS[code]);
            }
        }
        if (missing.isEmpty()) {
            // Even when all are held the code reported is CODE_MULTI_PERMISSION, the same as on
            // the dialog path.
            callback.onPermissionResult(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 在onRequestPermissionsResult中调用: 全部获准时回调
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // Empty results come when the request is cancelled; nothing is called back.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // One denial among several suppresses the callback, and denials are never reported.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // requestCode is not checked, so results for any request reach the callback.
        callback.onPermissionResult(requestCode);
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }
}
