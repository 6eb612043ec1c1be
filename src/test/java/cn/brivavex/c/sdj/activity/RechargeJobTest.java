/*
 * Walks the e-account recharge flow against a stub server. openCharge picks the second card and
 * checks the charge screen; then each test presses pay and checks what accrecharge received and
 * whether the stored balance moved. Whether the WeChat client counts as installed, and its answer
 * code, are set through static WXAPIFactory setters, so they must be in place before the pay
 * button is pressed. The balance changes only after the test marks the order paid on the server.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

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

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Recharging the e-account: a card, accrecharge, the pay stand-in, the success screen; the balance moves only when paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.saveLoginUser("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The e-account with the second card (充100送10元) picked, on to the charge screen. */
    private MyEAccountChargeActivity openCharge() {
        MyEAccountActivity account = AHost.openEAccount();
        RecyclerView cards = account.findViewById(R.id.person_account_money_gridview);
        // Adapter position 1 is the second card. findViewHolderForAdapterPosition gives null for a
        // card that is not laid out, so the grid must already be bound when openCharge runs.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        account.findViewById(R.id.person_account_charge_btn).performClick();
        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        String text = Host.screenText(charge);
        // The card credits 110.00 for 100 paid, and both pay channels must be on offer before a
        // test picks one.
        assertTrue(text, text.contains("充100送10元") && text.contains("110.00") && text.contains("需支付￥100")
                && text.contains("微信支付") && text.contains("支付宝"));
        return charge;
    }

    @Test
    public void rechargeByWeChatCreditsTheCard() {
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        MyEAccountChargeActivity charge = openCharge();
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        // Waits for the recharge order created for this user; get(0) then takes the first listed
        // order.
        Host.runUntil(() -> !server.orderIds("13800000001").isEmpty(), 5000, "the recharge order");
        String order = server.orderIds("13800000001").get(0);
        // With WeChat installed, paychannel is 0; without it, the next test sees 1. cardid RC2 is
        // the second card's id.
        assertEquals("0", server.lastRequest("accrecharge").getString("paychannel"));
        assertEquals("RC2", server.lastRequest("accrecharge").getString("cardid"));
        assertEquals("100.00", server.order(order).getString("orderpayprice"));
        assertTrue(server.markPaid(order));   // the pay service's notification

        AccountChargeSuccessActivity success = Host.follow(AccountChargeSuccessActivity.class, 10000);
        // 160.00 is the starting 50.00, which the unpaid test shows is left untouched, plus the
        // 110.00 the card credits.
        Host.runUntil(() -> Host.text(success, R.id.account_charge_success_balance_tv).equals("￥ 160.00"), 5000, "the new balance");
        assertEquals("160.00", server.user("13800000001").getString("accmoney"));
    }

    @Test
    public void unpaidRechargeLeavesTheBalance() {
        // no WeChat client: the screen picks the other channel, whose stand-in answers "not paid"
        MyEAccountChargeActivity charge = openCharge();
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        // Without a WeChat client, the screen pays through the other channel, and the refusal
        // arrives as this toast.
        Host.runUntil(() -> "已取消充值".equals(ShadowToast.getTextOfLatestToast()), 5000, "the cancelled payment");
        assertEquals("1", server.lastRequest("accrecharge").getString("paychannel"));

        // WeChat answers "cancelled": back on the charge screen, no success screen
        WXAPIFactory.setWXAppInstalled(true);
        // Switches to the WeChat channel now that the client counts as installed. The 100 ms run
        // lets the choice take effect before pay is pressed.
        charge.findViewById(R.id.acount_charge_money_wx_pay_ll).performClick();
        Host.run(100);
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        // The payment callback screen opens and finishes, the success screen is never started, and
        // the stored balance stays at 50.00.
        android.app.Activity wx = Host.follow(cn.brivavex.c.sdj.wxapi.WXPayEntryActivity.class, 5000);
        assertEquals("0", server.lastRequest("accrecharge").getString("paychannel"));
        assertTrue(wx.isFinishing());
        assertFalse(AHost.startedScreens().contains(AccountChargeSuccessActivity.class.getName()));
        assertEquals("50.00", server.user("13800000001").getString("accmoney"));
    }
}
