package cn.brivavex.c.sdj.pay;

import android.app.Activity;

/**
 * 支付宝支付. Stand-in for the Alipay SDK (not served by any registry, not in the build): no
 * wallet is opened and nothing is paid; the result "6001" (not paid, cancelled) goes to the handler.
 */
public class AlipayHelper {
    private static final String RESULT_NOT_PAID = "6001";

    public static void pay(String orderInfo, Activity activity, ActivityHandler handler) {
        handler.obtainMessage(0, RESULT_NOT_PAID).sendToTarget();
    }
}
