/*
 * Receives a payment result code in msg.obj on the main thread and calls the matching method on
 * the activity that started the payment. type decides both the cast and which methods are called:
 * 1 for the order confirm page, 2 for account top-up. Any other type is ignored.
 */
package cn.brivavex.c.sdj.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brivavex.c.sdj.activity.FlashMicroShopConfirmActivity;
import cn.brivavex.c.sdj.activity.MyEAccountChargeActivity;

/**
 * 支付宝支付结果处理: msg.obj为结果码(9000成功, 8000处理中, 其他为未支付), 按类型交给发起支付的界面
 */
public class ActivityHandler extends Handler {
    private final Activity activity;
    /**
     * 1: 闪购下单支付(FlashMicroShopConfirmActivity), 2: 电子账户充值(MyEAccountChargeActivity)
     */
    private final int type;

    public ActivityHandler(Activity activity, int type) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String; a null or unknown status falls to the final else, e.g. "6001"
        // reaches exitActivity or onChargeCancelled.
        String resultStatus = (String) msg.obj;
        if (type == 1) {
            // The activity passed in must match type, or this cast throws ClassCastException.
            FlashMicroShopConfirmActivity confirmActivity = (FlashMicroShopConfirmActivity) activity;
            if ("9000".equals(resultStatus)) {
                confirmActivity.onOrderSuccess();
            } else if ("8000".equals(resultStatus)) {
                confirmActivity.closeActivity();
            } else {
                confirmActivity.exitActivity();
            }
        } else if (type == 2) {
            MyEAccountChargeActivity chargeActivity = (MyEAccountChargeActivity) activity;
            if ("9000".equals(resultStatus)) {
                chargeActivity.openChargeSuccess();
            } else if ("8000".equals(resultStatus)) {
                chargeActivity.onChargePending();
            } else {
                chargeActivity.onChargeCancelled();
            }
        }
    }
}
