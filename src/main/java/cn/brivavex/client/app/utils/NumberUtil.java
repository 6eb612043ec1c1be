/*
 * Checks that text is a plain non-negative decimal and formats prices with two decimals.
 */
package cn.brivavex.client.app.utils;

import java.text.DecimalFormat;

/**
 * 数字工具
 */
public final class NumberUtil {

    /**
     * 非负数字(整数或小数), 如"12"、"12.50"
     */
    public static boolean isNumeric(String s) {
        // Digits with an optional dot and more digits: "-1", ".5", "12." and "1e3" all fail.
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isNumber(String s) {
        return isNumeric(s);
    }

    /**
     * 保留两位小数, 如12.5 -> "12.50"
     */
    public static String formatPrice(Double price) {
        // Always two decimals and no grouping: 1234.5 gives "1234.50", 3 gives "3.00".
        return new DecimalFormat("0.00").format(price);
    }
}
