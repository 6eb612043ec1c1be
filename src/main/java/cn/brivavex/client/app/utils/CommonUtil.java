/*
 * Formatting and input shortcuts: money and number text formatting, filling a TextView's own text
 * as a format string, underline, an e-mail check, and forwards to ClickGuard, DensityUtils,
 * DeviceInfo and StringUtil.
 */
package cn.brivavex.client.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 常用工具
 */
public final class CommonUtil {

    /**
     * 金额带单位, 如"12.5" -> "￥12.50"; 空值按0
     */
    public static String formatMoneyWithUnit(Context context, String money) {
        // Null and "" become 0, giving "￥0.00"; non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        return "￥" + NumberUtil.formatPrice(TextUtils.isEmpty(money) ? 0d : Double.valueOf(money));
    }

    /**
     * 去掉小数末尾的0, 如"100.00" -> "100", "12.50" -> "12.5"
     */
    public static String trimTrailingZeros(String number) {
        // stripTrailingZeros alone turns "100.00" into 1E+2; toPlainString writes it back as
        // "100". Non-numeric input throws NumberFormatException.
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }

    /**
     * textView当前文字作为格式串, 如"订单号: %s"
     */
    public static void setFormattedText(TextView textView, String value) {
        // The text is replaced by the result, so a second call finds no %s left to fill.
        textView.setText(String.format(textView.getText().toString(), value));
    }

    public static void setUnderlineText(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isNotEmpty(String s) {
        return StringUtil.isNotEmpty(s);
    }

    /**
     * 一秒内的重复点击
     */
    public static boolean isFastClick() {
        // Shares ClickGuard's timestamp with every other guarded click.
        return ClickGuard.isFastClick(1000L);
    }

    public static void showKeyboard(EditText editText) {
        ClickGuard.showKeyboard(editText);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(dp);
    }

    public static String getDeviceUniqueId(Context context) {
        return DeviceInfo.getHardId();
    }
}
