/*
 * Gathers input helpers: a click guard built on one shared timestamp, phone and URL checks,
 * soft-keyboard show and hide, channel lookup from manifest meta-data, clickable text spans and
 * shortcuts to system settings screens. Several methods only forward to DensityUtils, StringUtil
 * or to each other.
 */
package cn.brivavex.client.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入与点击相关的工具: 防重复点击、手机号校验、软键盘、系统设置页
 */
public final class ClickGuard {
    /**
     * One timestamp for the whole app, so a tap on one guarded button counts against a tap on any
     * other.
     */
    private static long lastClickTime;

    /**
     * 距上次调用不足interval毫秒时返回true
     */
    public static synchronized boolean isFastClick(long interval) {
        // elapsedRealtime is monotonic and not affected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // On the first call lastClickTime is 0, so the result is false unless the device booted
        // less than interval ago.
        boolean fast = now - lastClickTime < interval;
        // Updated even when the click is rejected: taps every 800 ms with interval 1000 keep
        // returning true until the user pauses a full interval.
        lastClickTime = now;
        return fast;
    }

    public static boolean isTooFrequent(long interval) {
        return isFastClick(interval);
    }

    public static boolean isValidPhone(String phone) {
        // Exactly eleven digits starting with 1: "12345678901" passes, "1234567890" and
        // "+8612345678901" fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 手机号有误时返回提示, 正确时返回""
     */
    public static String phoneError(String phone) {
        // Null and "" both get the empty-input message; any other bad string gets the format
        // message.
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号码";
        }
        if (!isValidPhone(phone)) {
            return "请输入正确的手机号";
        }
        return "";
    }

    public static boolean isValidUrl(String url) {
        return StringUtil.isValidUrl(url);
    }

    /**
     * 屏幕分辨率, 同DensityUtils.getScreenSize()
     */
    public static String getResolution(Activity activity) {
        return DensityUtils.getScreenSize();
    }

    public static String deviceFingerprint(Activity activity) {
        return getResolution(activity);
    }

    /**
     * 渠道号: 清单meta-data UMENG_CHANNEL, 未配置时为""
     */
    public static String getChannel(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key falls through to "".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf because a numeric meta-data value is stored as a number, not a
                // String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 给text的[start, end)部分加颜色和点击事件后显示在textView上
     */
    public static void applyClickableSpan(Activity activity, TextView textView, String text, int start, int end, int colorRes, ClickableSpan span) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within text or setSpan throws; the exclusive flags keep the span
        // from growing when text is inserted at its edges.
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 按下点在rect之外时收起软键盘
     */
    public static void handleTouchOutside(Activity activity, MotionEvent ev, Rect rect) {
        // Raw coordinates are screen-relative, so rect must be in screen coordinates too; only
        // ACTION_DOWN is checked, once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hideKeyboard(activity);
        }
    }

    public static void showKeyboard(final EditText editText) {
        // Focus is taken at once, while the keyboard request waits 200 ms so it is made after the
        // focus change has settled.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * 输入框获得焦点并弹出软键盘
     */
    public static void apply(EditText editText) {
        showKeyboard(editText);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view has focus, since hiding needs a window token.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openNetworkSettings(Context context) {
        // Starts the system wireless settings screen; context is used only to launch it.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void openLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
