// Stand-in for the BestPay (翼支付) SDK (not served by any registry). There is no BestPay wallet
// here, so pay() answers "not paid": on the main looper the activity's onActivityResult gets
// RESULT_CANCELED with the extra "result" holding the reason. A test can make the next payments
// answer otherwise with PaymentTask.setResult(resultCode, message) (e.g. Activity.RESULT_OK).
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PaymentTask {
    private static final int REQUEST_CODE = 1000;
    private static volatile int resultCode = Activity.RESULT_CANCELED;
    private static volatile String resultMessage = "未安装翼支付客户端";

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the answer pay() gives (RESULT_CANCELED, "未安装翼支付客户端" by default). */
    public static void setResult(int code, String message) {
        resultCode = code;
        resultMessage = message;
    }

    /** @param payParams the order's payment parameters from the server */
    public void pay(String payParams) {
        final int code = resultCode;
        final Intent data = new Intent().putExtra("result", resultMessage);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            try {
                // the answer reaches the activity as the result of the wallet screen would
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_CODE, code, data);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }
}
