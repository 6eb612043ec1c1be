/*
 * Exercises the micro shop's confirm-and-pay screen end to end. Each test enters shop M2 by its QR
 * code, scans two goods and checks out, then chooses an invoice and a pay way before confirming.
 * setUp starts the server, silences the scan frames, stores a logged-in user and reports WeChat as
 * installed, so each test begins from that state unless it changes it. Results are judged from the
 * order the server stored (busitype, paychannel, invoice fields, orderstatus), from the user's
 * balance and from which screens were started; lastOrder picks the newest order id for the default
 * user.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bestpay.app.PaymentTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Confirm and pay a micro-shop order: invoice, another wallet (BestPay, Alipay) or the account balance, the result page. */
@RunWith(RobolectricTestRunner.class)
public class MicroShopPayJobTest {
    /**
     * Default buyer. The balance test logs in a different user before building its order and does
     * not call lastOrder, which reads this user's ids.
     */
    private static final String USER = "13800000002";
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        ScanFrames.silent();
        LoginUtils.saveLoginUser(USER);
        // WeChat is reported as installed; the third test turns this off to check that confirming
        // still works with the pay_way_alipay_ll way.
        WXAPIFactory.setWXAppInstalled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The micro shop M2 entered by its QR code, water and chocolate scanned, checkout: its confirm screen at the price to pay. */
    private FlashMicroShopConfirmActivity confirm(String price) throws Exception {
        CaptureActivity cart = ScanFrames.enterShop(AHost.start(), "QR-M2");
        ScanFrames.scanGoods(cart, "6901234567003", "天然矿泉水");
        ScanFrames.scanGoods(cart, "6901234567004", "牛奶巧克力");
        cart.btn_charge.performClick();
        FlashMicroShopConfirmActivity confirm = Host.follow(FlashMicroShopConfirmActivity.class, 10000);
        // The price label fills in after the screen opens. Waiting for the expected total (9.30
        // for the default user, 6.30 = 9.30 − 3 for the user with a 3 yuan coupon) and then one
        // more second lets the screen finish loading before a test clicks.
        Host.runUntil(() -> Host.text(confirm, R.id.confirm_order_pay_price_tv).contains(price), 10000, "the order's price");
        Host.run(1000);
        return confirm;
    }

    /**
     * Sets the invoice title and email fields directly; tests turn the invoice switch on before
     * calling it.
     */
    private static void invoice(Activity confirm, String title, String email) {
        ((EditText) confirm.findViewById(R.id.flash_pay_way_fp_head_et)).setText(title);
        ((EditText) confirm.findViewById(R.id.flash_pay_way_fp_email_et)).setText(email);
    }

    private String lastOrder() {
        // Order ids the server holds for the default user; the last entry is taken as the order
        // just placed. With no orders, get(-1) throws IndexOutOfBoundsException.
        List<String> ids = server.orderIds(USER);
        return ids.get(ids.size() - 1);
    }

    @Test
    public void anOrderWithAnElectronicInvoicePaidByBestPayShowsItsResult() throws Exception {
        FlashMicroShopConfirmActivity confirm = confirm("9.30");
        confirm.findViewById(R.id.flash_pay_way_fp_switch_image).performClick();
        invoice(confirm, "武汉中南贸易公司", "buyer@example.com");
        confirm.findViewById(R.id.pay_way_bestpay_ll).performClick();
        // The BestPay result is set before confirm is tapped, so the payment step reports
        // RESULT_OK with its message.
        PaymentTask.setResult(Activity.RESULT_OK, "支付成功");
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.runUntil(() -> server.calls().contains("microshopqrorder"), 10000, "the order submitted");
        assertTrue(server.markPaid(lastOrder()));        // BestPay's pay service confirms the payment

        // The success page then shows the paid amount and the shop. The stored order carries
        // busitype 7, paychannel 5 for this pay way, and invoicetype 2 with the entered title and
        // email.
        FlashOrderSuccessActivity done = Host.follow(FlashOrderSuccessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(done).contains("实付金额：￥9.30"), 10000, "the order's result");
        String text = Host.screenText(done);
        assertTrue(text, text.contains("商品将由门店为您配送") && text.contains("购买门店：微店(丁字桥店)"));
        JSONObject order = server.order(lastOrder());
        assertEquals("7", order.getString("busitype"));
        assertEquals("5", order.getString("paychannel"));
        assertEquals("2", order.getString("invoicetype"));
        assertEquals("武汉中南贸易公司", order.getString("fptitle"));
        assertEquals("buyer@example.com", order.getString("fpemail"));
    }

    @Test
    public void anInvoiceNeedsATitleAndAnUnpaidAlipayOrderClosesTheScreen() throws Exception {
        FlashMicroShopConfirmActivity confirm = confirm("9.30");
        confirm.findViewById(R.id.flash_pay_way_fp_switch_image).performClick();
        invoice(confirm, "武", "buyer@example.com");
        // A one-character title fails the check on confirm: the toast shows, and no
        // microshopqrorder request goes out.
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.run(300);
        assertEquals("公司名称不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("microshopqrorder"));

        invoice(confirm, "武汉中南贸易公司", "buyer@example.com");
        // With a proper title and the pay_way_alipay_ll way chosen, confirming submits the order.
        // No payment result follows, so the stored order stays at orderstatus 0 with paychannel 1,
        // the confirm screen closes and the success page is not started.
        confirm.findViewById(R.id.pay_way_alipay_ll).performClick();
        Host.run(1000);
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.runUntil(confirm::isFinishing, 10000, "the screen closed");
        assertEquals("0", server.order(lastOrder()).getString("orderstatus"));
        assertEquals("1", server.order(lastOrder()).getString("paychannel"));
        assertFalse(AHost.startedScreens().contains(FlashOrderSuccessActivity.class.getName()));
    }

    @Test
    public void withoutWeChatAnAlipayOrderCanBeConfirmed() throws Exception {
        WXAPIFactory.setWXAppInstalled(false);
        FlashMicroShopConfirmActivity confirm = confirm("9.30");
        confirm.findViewById(R.id.pay_way_alipay_ll).performClick();
        // Without WeChat installed, the confirm button stays enabled for this pay way.
        assertTrue(confirm.findViewById(R.id.confirm_order).isEnabled());
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.runUntil(confirm::isFinishing, 10000, "the screen closed");
        assertEquals("1", server.order(lastOrder()).getString("paychannel"));
    }

    @Test
    public void aUserWithABalancePaysFromItAfterThePayPassword() throws Exception {
        LoginUtils.saveLoginUser("13800000001");             // 50.00 on the e-account and a 3 yuan coupon
        FlashMicroShopConfirmActivity confirm = confirm("6.30");
        assertTrue(Host.screenText(confirm).contains("账户余额"));
        // Turning the balance switch on reprices the order with an account-payment line; the extra
        // second lets that finish before confirm is tapped.
        confirm.findViewById(R.id.pay_way_account_switch_image).performClick();
        Host.runUntil(() -> Host.screenText(confirm).contains("账户支付"), 10000, "the balance in the prices");
        Host.run(1000);
        confirm.findViewById(R.id.confirm_order).performClick();
        ((EditText) Host.dialog("请输入6位账户密码").findViewById(R.id.dialog_password_input)).setText("135790");
        // The six-digit pay password typed into the dialog completes the payment and opens the
        // success page; the balance drops by the 6.30 paid: 50.00 − 6.30 = 43.70.
        Host.follow(FlashOrderSuccessActivity.class, 10000);
        assertEquals("43.70", server.user("13800000001").getString("accmoney"));
    }
}
