/*
 * Drives a flash-sale order from the cart to payment against a stub server, logged in as USER with
 * WeChat reported as installed. confirmWith scans the goods into the cart of shop M1 and waits
 * until the confirm screen is priced. Each test then pays in one of three ways: with a coupon by
 * WeChat, from the balance behind the pay password, or from outside the shop, where WeChat leaves
 * the order unpaid. Outcomes are checked both on screen and in the order and user records the
 * server keeps.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Confirm and pay a flash-sale order: coupon, account balance or WeChat, the result page. */
@RunWith(RobolectricTestRunner.class)
public class FlashOrderPayJobTest {
    private static final String USER = "13800000001";
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        ScanFrames.silent();
        LoginUtils.saveLoginUser(USER);
        WXAPIFactory.setWXAppInstalled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launcher -> cart of shop M1 -> the goods scanned -> checkout: the confirm screen once priced. */
    private FlashConfirmOrderActivity confirmWith(String... barcodesAndNames) throws Exception {
        // Arguments come in pairs, a barcode and then the name to expect. An odd count makes the
        // last pair read past the end and throw.
        CaptureActivity cart = ScanFrames.openCart(AHost.start());
        for (int i = 0; i < barcodesAndNames.length; i += 2) {
            ScanFrames.scanGoods(cart, barcodesAndNames[i], barcodesAndNames[i + 1]);
        }
        cart.btn_charge.performClick();
        FlashConfirmOrderActivity confirm = Host.follow(FlashConfirmOrderActivity.class, 10000);
        // Priced means the coupon query has reached the server and the balance payment row is
        // shown.
        Host.runUntil(() -> server.calls().contains("sgselectcoupon") && Host.screenText(confirm).contains("账户支付"), 10000, "the balance in the prices");
        return confirm;
    }

    /**
     * Returns the newest order for USER; with no orders, get throws.
     */
    private String lastOrder() {
        List<String> ids = server.orderIds(USER);
        return ids.get(ids.size() - 1);
    }

    @Test
    public void couponPickedAndPaidByWeChatShowsTheResultAndTheGiftCoupon() throws Exception {
        FlashConfirmOrderActivity confirm = confirmWith("6901234567001", "冰爽可乐", "6901234567002", "红烧牛肉面");
        // pay by WeChat, not from the balance
        confirm.findViewById(R.id.pay_way_account_switch_image).performClick();
        Host.runUntil(() -> !Host.screenText(confirm).contains("账户支付"), 10000, "the balance switched off");
        assertTrue(Host.screenText(confirm), Host.screenText(confirm).contains("实付款：\n4.50"));

        confirm.findViewById(R.id.confrim_coupon_ll).performClick();
        FlashVoucherActivity picker = Host.follow(FlashVoucherActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(picker).contains("闪购立减3元"), 10000, "the shop's coupons");
        // One of the shop's coupons is listed as unusable.
        assertTrue(Host.screenText(picker), Host.screenText(picker).contains("不可使用(1)"));
        // The coupon taken is the first row of the first ListView in the picker's window.
        Host.tapItem((ListView) Host.find(picker.getWindow().getDecorView(), v -> v instanceof ListView), 0);
        Host.returnResult(confirm, picker);
        Host.runUntil(() -> Host.screenText(confirm).contains("已抵扣￥3"), 10000, "the coupon taken");

        // 0 is WeChat's success code, so the payment below is answered as successful.
        WXAPIFactory.setRespErrCode(0);
        Host.run(1000);                                  // a second later the user submits
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.runUntil(() -> server.calls().contains("sgqrorderandprepay"), 10000, "the order submitted");
        assertTrue(server.markPaid(lastOrder()));        // WeChat's pay service confirms the payment
        FlashOrderSuccessActivity done = Host.follow(FlashOrderSuccessActivity.class, 10000);
        // The paid amount on the result page is 4.50, the same as on the confirm screen.
        Host.runUntil(() -> Host.screenText(done).contains("实付金额：￥4.50"), 10000, "the order's result");

        String text = Host.screenText(done);
        assertTrue(text, text.contains("支付完成后请向店员出示订单") && text.contains("商品数量：2件") && text.contains("购买门店：闪购超市(中南店)"));
        assertTrue("picked up in the shop: no delivery block", !done.findViewById(R.id.ll_flash_send_info).isShown());
        // Joins every text in the gift dialog so one check can find both the coupon title and its
        // condition.
        String gifts = String.join("|", Host.texts(Host.dialog("恭喜获得下单返券").getWindow().getDecorView()));
        assertTrue(gifts, gifts.contains("恭喜获得下单返券 满20减2元") && gifts.contains("满20元可用"));
        JSONObject order = server.order(lastOrder());
        assertEquals("1", order.getString("orderstatus"));
        // The server records the 3.00 the coupon took off, and the order is marked paid with
        // status 1.
        assertEquals("3.00", order.getString("couponpayprice"));
        assertEquals("4", order.getString("busitype"));
        done.findViewById(R.id.iv_flash_shop_gohome).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void theBalancePaysAfterThePayPasswordAndAWrongOneIsRefused() throws Exception {
        FlashConfirmOrderActivity confirm = confirmWith("6901234567002", "红烧牛肉面");
        Host.run(1000);
        confirm.findViewById(R.id.confirm_order).performClick();
        ((EditText) Host.dialog("请输入6位账户密码").findViewById(R.id.dialog_password_input)).setText("111111");
        // A wrong password is refused with two tries left; confirming the dialog asks for the
        // password again.
        Host.answerDialog("支付密码错误，还可输入2次", R.id.dialog_confirm_right_btn);
        ((EditText) Host.dialog("请输入6位账户密码").findViewById(R.id.dialog_password_input)).setText("135790");

        FlashOrderSuccessActivity done = Host.follow(FlashOrderSuccessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(done).contains("账户支付：￥1.50"), 10000, "the result");
        // From the 50.00 the stub user starts with, the 1.50 noodles leave 48.50.
        assertEquals("48.50", server.user(USER).getString("accmoney"));
        assertEquals("1", server.order(lastOrder()).getString("orderstatus"));
        // The password was checked on the server, and no prepayment call was made.
        assertTrue(server.calls().contains("accverifypasswd") && !server.calls().contains("prepayment"));
    }

    @Test
    public void outsideTheShopTheUserIsAskedFirstAndAnUnpaidOrderStaysUnpaid() throws Exception {
        FlashConfirmOrderActivity confirm = confirmWith("6901234567002", "红烧牛肉面");
        confirm.findViewById(R.id.pay_way_account_switch_image).performClick();
        Host.runUntil(() -> !Host.screenText(confirm).contains("账户支付"), 10000, "the balance switched off");
        Host.setLocation(30.5900, 114.4000);             // the user has left the shop
        Host.run(1000);
        confirm.findViewById(R.id.confirm_order).performClick();
        // The warning names the distance to the shop and the 3000 m limit. No order goes out
        // before the user answers.
        String message = ((TextView) Host.dialog("超出3000米").findViewById(R.id.dialog_confirm_message)).getText().toString();
        assertTrue(message, message.matches("您距离门店\\d+米，超出3000米，请到店内下单"));
        assertFalse(server.calls().contains("sgqrorderandprepay"));
        // Confirming the warning submits the order anyway.
        Host.answerDialog("超出3000米", R.id.dialog_confirm_right_btn);

        Host.runUntil(() -> server.calls().contains("sgqrorderandprepay"), 10000, "the order submitted");
        Host.follow(cn.brivavex.c.sdj.wxapi.WXPayEntryActivity.class, 10000);   // WeChat answers: not paid
        Host.run(500);
        // Without WeChat's confirmation, the order stays at status 0 and no result screen starts.
        assertEquals("0", server.order(lastOrder()).getString("orderstatus"));
        assertFalse(AHost.startedScreens().contains(FlashOrderSuccessActivity.class.getName()));
    }
}
