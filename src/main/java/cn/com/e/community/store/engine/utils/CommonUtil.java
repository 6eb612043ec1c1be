/*
 * Static helpers used across screens: blank checks; phone, number and time validation; money,
 * phone, time-span and version formatting; payment and refund labels; picture and QR-code helpers;
 * device queries; soft-keyboard control; text spans; ListView sizing. Many public methods are
 * plain aliases that forward to one core method, so behavior lives in methods such as isEmpty,
 * getPhoneErrorMessage, formatMoney, getMainPic, handleTouchOutside, setColorSpan and
 * setListViewHeight. The only shared mutable state is lastClickTime, which is read and written
 * under isFastClick's class-level lock.
 */
package cn.com.e.community.store.engine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ShopPicListBean;
import cn.brivavex.home.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共工具类：判空、格式化、设备信息、键盘、文字样式等
 */
public final class CommonUtil {

	/** 上次点击时间，用于过滤快速重复点击 */
	private static long lastClickTime = 0;

	// ********************** 判空 **************************

	/**
	 * null、去掉空白后长度为0的字符串、空集合和空Map都算空
	 */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			// Whitespace-only text counts as empty, because "   " trims to length 0.
			return value.toString().trim().length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		// Any other type, such as a number or an array, is never empty.
		return false;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

	public static boolean isNotNull(Object value) {
		return value != null;
	}

	public static boolean isEmptyJson(JSONObject json) {
		return json == null || json.length() == 0;
	}

	// ********************** 校验 **************************

	public static boolean isPhoneNumber(String phone) {
		// The trimmed value must be exactly 11 digits starting with 1. "12345678901" passes; a
		// 10-digit value or one starting with 2 fails.
		return phone != null && phone.trim().matches("^1\\d{10}$");
	}

	/**
	 * 手机号校验，通过时返回空字符串，否则返回提示信息
	 */
	public static String getPhoneErrorMessage(String phone) {
		// The empty check runs first, so blank input gets the missing-number message rather than
		// the format message. An empty return means valid.
		if (isEmpty(phone)) {
			return "请输入手机号码";
		}
		if (!isPhoneNumber(phone)) {
			return "请输入正确的手机号码";
		}
		return "";
	}

	public static String checkMobileNum(String phone) {
		return getPhoneErrorMessage(phone);
	}

	public static String getPhoneCheckMessage(String phone) {
		return getPhoneErrorMessage(phone);
	}

	/**
	 * True for any non-blank message, so the "" returned on success reads as no error.
	 */
	public static boolean hasError(String message) {
		return isNotEmpty(message);
	}

	/**
	 * 手机号校验，通过时返回-1，否则返回提示信息的字符串资源
	 */
	public static int validatePhone(String phone) {
		if (isEmpty(phone)) {
			return R.string.phone_empty_hint;
		}
		if (!isPhoneNumber(phone)) {
			return R.string.phone_format_error;
		}
		// -1 marks success. Any other return is a string resource id for the caller to show.
		return -1;
	}

	/** 整数或小数 */
	public static boolean isNumber(String value) {
		// Digits with an optional fractional part. "12" and "12.50" pass; "-1", ".5" and "1."
		// fail.
		return value != null && value.trim().matches("^\\d+(\\.\\d+)?$");
	}

	public static boolean isNumeric(String value) {
		return isNumber(value);
	}

	public static boolean isInteger(String value) {
		// At most nine digits, so any accepted value fits in an int. Ten-digit values are rejected
		// even when they would fit.
		return value != null && value.trim().matches("^\\d{1,9}$");
	}

	/** 是否含有汉字 */
	public static boolean containsChinese(String value) {
		if (value == null) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Only the range U+4E00 to U+9FA5 counts. Ideographs outside it and full-width Chinese
			// punctuation don't.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}

	public static boolean isChinese(String value) {
		return containsChinese(value);
	}

	public static boolean isValidUrl(String url) {
		// Requires an http or https scheme (isNetworkUrl) and a well-formed URL (isValidUrl).
		return isNotEmpty(url) && URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url);
	}

	public static boolean isApkUrl(String url) {
		// The suffix check is case-insensitive but looks at the very end of the string, so "a.APK"
		// passes and "a.apk?v=2" fails.
		return isValidUrl(url) && url.toLowerCase().endsWith(".apk");
	}

	/** 两次点击间隔小于500毫秒时返回true */
	public static synchronized boolean isFastClick() {
		// elapsedRealtime is monotonic, so wall-clock changes don't affect the interval.
		long now = SystemClock.elapsedRealtime();
		long delta = now - lastClickTime;
		// The timestamp updates on every call, including fast ones. Taps at 0, 400 and 800 ms
		// return false, true, true, because each is measured from the previous tap.
		lastClickTime = now;
		return delta >= 0 && delta < 500;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/** 尚未选择社区时视为首次启动 */
	public static boolean isFirstLaunch(Context context) {
		// True when PreferenceUtil.getPref gives null or "" for key "sq", with "" as the default.
		return TextUtils.isEmpty(PreferenceUtil.getPref(context, "sq", ""));
	}

	/**
	 * 判断时间是否在时间段内
	 * @param time 时间，如"2016-01-01 10:30:00"或"10:30:00"
	 * @param range 时间段，如"08:00-22:00"
	 */
	public static boolean isInTimeRange(String time, String range) {
		// Null input, a range without "-", or a non-numeric part all end in the catch and return
		// false.
		try {
			String clock = time.trim();
			if (clock.contains(" ")) {
				// Only the part after the last space is kept, so a full date-time reduces to its
				// clock time.
				clock = clock.substring(clock.lastIndexOf(' ') + 1);
			}
			String[] ranges = range.split("-");
			int minutes = toMinutes(clock);
			// Both bounds are inclusive and seconds are ignored. "10:30:00" is 630 minutes, inside
			// "08:00-22:00" (480 to 1320). A range whose start is later than its end, such as
			// "22:00-02:00", matches no time.
			return minutes >= toMinutes(ranges[0]) && minutes <= toMinutes(ranges[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isInServiceTime(String time, String serviceTime) {
		return isInTimeRange(time, serviceTime);
	}

	public static boolean isTimeInRange(String time, String range) {
		return isInTimeRange(time, range);
	}

	private static int toMinutes(String clock) {
		String[] parts = clock.trim().split(":");
		// Only the hour and minute fields are read, so "7:05" and "7:05:59" both give 425.
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}

	// ********************** 格式化 **************************

	/** 保留两位小数 */
	public static String formatMoney(double value) {
		DecimalFormat format = new DecimalFormat("0.00");
		// HALF_UP on the exact double value: 1.125 gives "1.13" and 3 gives "3.00". The decimal
		// separator follows the default locale.
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	public static String formatDecimal(double value) {
		return formatMoney(value);
	}

	public static String formatDouble(double value) {
		return formatMoney(value);
	}

	public static String formatAmount(double value) {
		return formatMoney(value);
	}

	public static String getXiaoShu(double value) {
		return formatMoney(value);
	}

	public static String formatPrice(double value) {
		return formatMoney(value);
	}

	/** 不是数字时原样返回 */
	public static String formatPrice(String value) {
		// parseDouble throws for null or non-numeric text, and that input is returned unchanged.
		// "12.5" gives "12.50".
		try {
			return formatMoney(Double.parseDouble(value));
		} catch (Exception e) {
			return value;
		}
	}

	/** 手机号中间四位用*代替，如138****8000 */
	public static String formatPhoneNumber(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first three characters and everything from index 7: "12345678901" gives
		// "123****8901". A longer string keeps its extra tail.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static String formatAccount(String account) {
		return formatPhoneNumber(account);
	}

	/** 两个时间的间隔，如"2天3小时" */
	public static String formatTimeSpan(Date from, Date to) {
		// Argument order doesn't matter because of abs, and partial minutes are truncated. Neither
		// date may be null. 1640 minutes gives 1 day and (1640 % 1440) / 60 = 3 hours, shown as
		// "1天3小时", so minutes are dropped once a day is reached.
		long minutes = Math.abs(from.getTime() - to.getTime()) / (60 * 1000);
		long days = minutes / (24 * 60);
		long hours = (minutes % (24 * 60)) / 60;
		long mins = minutes % 60;
		if (days > 0) {
			return days + "天" + hours + "小时";
		}
		if (hours > 0) {
			return hours + "小时" + mins + "分钟";
		}
		return mins + "分钟";
	}

	/** 支付方式：paytype 0货到付款、1在线支付；paychannel 0微信、1支付宝 */
	public static String getPayTypeName(String payType, String payChannel) {
		if ("0".equals(payType)) {
			return "货到付款";
		}
		if ("1".equals(payType)) {
			if ("0".equals(payChannel)) {
				return "微信支付";
			}
			if ("1".equals(payChannel)) {
				return "支付宝支付";
			}
			// Online payment with an unknown channel gets the generic online label. An unknown
			// payType returns "".
			return "在线支付";
		}
		return "";
	}

	public static String getPayTypeText(String payType, String payChannel) {
		return getPayTypeName(payType, payChannel);
	}

	public static String getPayStatusText(String payStatus) {
		if ("0".equals(payStatus)) {
			return "未支付";
		}
		if ("1".equals(payStatus)) {
			return "已支付";
		}
		return "";
	}

	public static String getRefundStatusName(String refundStatus) {
		if ("0".equals(refundStatus)) {
			return "退款中";
		}
		if ("1".equals(refundStatus)) {
			return "退款成功";
		}
		if ("2".equals(refundStatus)) {
			return "退款失败";
		}
		return "";
	}

	/** 取url最后一段作为文件名 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		if (name.contains("?")) {
			name = name.substring(0, name.indexOf('?'));
		}
		// Query string first, then everything up to the last '/'. "a/b/c.png?v=2" gives "c.png", a
		// trailing '/' gives "", and a string without '/' comes back whole.
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static String getFileNameFromUrl(String url) {
		return getFileName(url);
	}

	// ********************** 图片 **************************

	/** 图片列表中ismain为"1"的图片，没有时取第一张 */
	public static JSONObject getMainPic(JSONArray pics) {
		if (pics == null || pics.length() == 0) {
			return null;
		}
		for (int i = 0; i < pics.length(); i++) {
			JSONObject pic = pics.optJSONObject(i);
			// optString turns a numeric 1 in the JSON into "1", so it matches too.
			if (pic != null && "1".equals(pic.optString("ismain"))) {
				return pic;
			}
		}
		// No main picture: fall back to the first element, which is null if that element isn't an
		// object.
		return pics.optJSONObject(0);
	}

	public static JSONObject getMainPicJSONObject(JSONArray pics) {
		return getMainPic(pics);
	}

	public static JSONObject getMainPicture(JSONArray pics) {
		return getMainPic(pics);
	}

	public static JSONObject getPicObject(JSONArray pics) {
		return getMainPic(pics);
	}

	/** 主图的大图和小图地址，以"&&"连接 */
	public static String getPicUrls(ArrayList<ShopPicListBean> pics) {
		if (pics == null || pics.isEmpty()) {
			return "";
		}
		ShopPicListBean main = pics.get(0);
		for (ShopPicListBean pic : pics) {
			if ("1".equals(pic.getIsmain())) {
				main = pic;
				break;
			}
		}
		// Gives "big&&small". A null getter result appears as the text "null" in the string.
		return main.getGoodsjpic() + "&&" + main.getGoodzippic();
	}

	/** 生成二维码并显示 */
	public static Bitmap createQrCode(String content, ImageView imageView, TextView hintView) {
		Bitmap bitmap = null;
		try {
			// MATCH_PARENT and WRAP_CONTENT are negative, so those values fall back to a 400 px
			// side, as do missing params.
			int size = imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
					? imageView.getLayoutParams().width : 400;
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// The pixel array is row-major (index y*size+x), while BitMatrix.get takes x
					// before y.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			// RGB_565 has no alpha, which is enough for a black-and-white code.
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			imageView.setImageBitmap(bitmap);
			if (hintView != null) {
				hintView.setText(content);
			}
		} catch (Exception e) {
			// If encoding fails, nothing is set on the ImageView and null is returned.
			e.printStackTrace();
		}
		return bitmap;
	}

	// ********************** 设备信息 **************************

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing ANDROID_ID becomes "" so callers never get null.
		return id == null ? "" : id;
	}

	public static String getHardId(Context context) {
		return getDeviceId(context);
	}

	public static String getTerminalCode(Context context) {
		return getDeviceId(context);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 按数字逐段比较版本号，如"1.10"比"1.9"新 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// A missing segment counts as "0", so "1" and "1.0" compare equal.
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				// If either segment isn't numeric, the two compare as text, so "1.b" is newer than
				// "1.a".
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				// Only the sign matters: the text comparison can return values other than -1 and
				// 1. Neither argument may be null.
				return c;
			}
		}
		return 0;
	}

	public static String getClientVersion(Context context) {
		return getVersionName(context);
	}

	/** 屏幕分辨率，如"1080*1920" */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getSize(Context context) {
		return getScreenResolution(context);
	}

	/** 本机IPv4地址 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback 4-byte (IPv4) address in interface
					// enumeration order. Errors or no match give "".
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Prefers the platform's status_bar_height dimen. The fallback reads the top of the
		// window's visible frame.
		if (id > 0) {
			return activity.getResources().getDimensionPixelSize(id);
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public static int dip2px(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	// ********************** 键盘 **************************

	public static void showSoftInput(EditText editText) {
		// Focus comes first, since the input method shows only for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showKeyboard(EditText editText) {
		showSoftInput(editText);
	}

	public static void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide from, so nothing happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 按下的位置在输入框区域之外时隐藏键盘 */
	public static void handleTouchOutside(Activity activity, MotionEvent event, Rect rect) {
		// Only ACTION_DOWN is checked. getRawX and getRawY are screen coordinates, so rect must be
		// in screen coordinates too.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
			hideSoftInput(activity);
		}
	}

	public static void hideKeyboardIfTouchOutside(Activity activity, MotionEvent event, Rect rect) {
		handleTouchOutside(activity, event, rect);
	}

	public static void hideSoftInputOnTouchOutside(Activity activity, MotionEvent event, Rect rect) {
		handleTouchOutside(activity, event, rect);
	}

	/** 多行输入框：文字从左上开始并自动换行 */
	public static void configureEditText(EditText editText) {
		editText.setSingleLine(false);
		editText.setHorizontallyScrolling(false);
		// Together these make a multi-line box that wraps text and starts it at the top-left.
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
	}

	// ********************** 按钮 **************************

	public static void enableButton(Button button) {
		button.setEnabled(true);
		button.setClickable(true);
	}

	public static void setButtonEnable(Button button) {
		enableButton(button);
	}

	public static void resetButton(Button button) {
		enableButton(button);
	}

	public static void disableButton(Button button) {
		button.setEnabled(false);
		button.setClickable(false);
	}

	public static void setButtonDisable(Button button) {
		disableButton(button);
	}

	public static void showButtonLoading(Button button) {
		disableButton(button);
	}

	/**
	 * Works because RadioButton is a subclass of Button.
	 */
	public static void disableRadioButton(RadioButton button) {
		disableButton(button);
	}

	// ********************** 文字 **************************

	public static void setTextValue(TextView textView, String value) {
		// Null is shown as empty text rather than the word "null".
		textView.setText(value == null ? "" : value);
	}

	public static void setPriceText(TextView textView, Double price) {
		// price is unboxed for formatMoney, so it must not be null.
		textView.setText("￥" + formatMoney(price));
	}

	public static void setIntegerPriceText(TextView textView, Integer price) {
		// Printed as-is without decimals. A null value shows as "￥null".
		textView.setText("￥" + price);
	}

	/** 删除线 */
	public static void addStrikeThrough(TextView textView) {
		// setFlags replaces the whole flag set, so any other paint flags already on the view are
		// cleared.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	public static void addMiddleLine(TextView textView) {
		addStrikeThrough(textView);
	}

	public static void setStrikeThrough(TextView textView) {
		addStrikeThrough(textView);
	}

	/**
	 * start到end之间的文字设为指定颜色，clickSpan不为空时这段文字可点击
	 */
	public static void setColorSpan(Context context, TextView textView, String text, int start, int end,
			int colorRes, ClickableSpan clickSpan) {
		SpannableString spannable = new SpannableString(text);
		// An invalid range still sets the plain text, just without styling. Text of length 10 with
		// start 2 and end 5 colors characters 2 to 4.
		if (start >= 0 && start < end && end <= text.length()) {
			if (clickSpan != null) {
				spannable.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Clickable spans respond to taps only when the TextView uses LinkMovementMethod.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	public static void addColorClickForText(Context context, TextView textView, String text, int start, int end,
			int colorRes, ClickableSpan clickSpan) {
		setColorSpan(context, textView, text, start, end, colorRes, clickSpan);
	}

	public static void setProtocolSpan(Context context, TextView textView, String text, int start, int end,
			int colorRes, ClickableSpan clickSpan) {
		setColorSpan(context, textView, text, start, end, colorRes, clickSpan);
	}

	/** start到end之间的文字设为指定大小(dip)和颜色 */
	public static void addTextSize(Context context, TextView textView, String text, int start, int end, int size,
			int colorRes) {
		SpannableString spannable = new SpannableString(text);
		if (start >= 0 && start < end && end <= text.length()) {
			// The second argument true makes size a dip value, not pixels.
			spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	/** 突出显示开头length个字符（价格） */
	public static void setStyledText(Context context, TextView textView, String text, int length) {
		// A length of 0, or one longer than the text, leaves the text unstyled because of the
		// range check in addTextSize.
		addTextSize(context, textView, text, 0, length, 20, R.color.shake_text_price_color);
	}

	// ********************** 布局 **************************

	/** 在显示前测量View的大小 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so a fixed width stays exact while
		// MATCH_PARENT and WRAP_CONTENT leave the width unconstrained.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		// A positive fixed height is enforced exactly. Otherwise the view reports its natural
		// height.
		int heightSpec = params.height > 0
				? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}

	/** 按全部条目计算ListView高度（嵌在ScrollView中时使用） */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			setListViewHeight(listView, adapter.getCount());
		}
	}

	/** 按前count个条目计算ListView高度 */
	public static void setListViewHeight(ListView listView, int count) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// count is clamped to the adapter size. A negative count measures nothing and gives height
		// 0.
		count = Math.min(count, adapter.getCount());
		for (int i = 0; i < count; i++) {
			// A new row view is built for every position (convertView is null), so long lists cost
			// a full inflate per row.
			View item = adapter.getView(i, null, listView);
			measureView(item);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds count-1 dividers. Three 100 px rows with a 2 px divider give 304. The list must
		// already have layout params, because they're changed in place.
		params.height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeight(listView);
	}
}
