/*
 * Robolectric tests of paying a confirmed order with WeChat against a StubServer, for user
 * 13800000001 with one item in the cart. payWithWeChat drives the confirm screen through the
 * delivery slot, WeChat as pay way, and no coupon, then returns the newest order the server holds
 * for the user. The first test marks the order paid and follows it to the success page, the
 * red-envelope record and the share sheet. The second leaves it unpaid, so the app reports
 * setorderfail. WXAPIFactory's installed flag and answer code decide what the payment screen sees.
 */
package cn.brivavex.c.sdj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.BCart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.order.OrderSuccessActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import stubserver.StubServer;

/** Pay a confirmed order with WeChat: prepayment -> WeChat -> WXPayEntryActivity -> success page or setorderfail. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayJobTest {
    private static final String USER = "13800000001";
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Tomorrow's first slot, WeChat pay, confirm without a coupon; returns the order. */
    private JSONObject payWithWeChat(ConfirmOrderActivity confirm) {
        // The pay-way row opens the delivery time dialog, where tomorrow's tab and its first slot
        // are picked before the pay way.
        confirm.findViewById(R.id.ll_choice_pay_way).performClick();
        Host.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.confrim_send_time_tomorrow_button).performClick();
        Host.run(200);
        BCart.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.confrim_send_time_listview), 0);
        confirm.findViewById(R.id.pay_way_wx_ll).performClick();
        confirm.findViewById(R.id.confirm_order).performClick();
        // The coupon reminder is answered with its confirm button, so the order goes through
        // without a voucher.
        BCart.answerDialog("您有未使用的优惠券", R.id.dialog_voucher_layout_cofirm_button);
        List<String> ids = server.orderIds(USER);
        // The last id in the server's list for the user is the order just created.
        return server.order(ids.get(ids.size() - 1));
    }

    @Test
    public void paidOrderShowsSuccessAndSharesRedEnvelope() {
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(BaseResp.ErrCode.ERR_OK);
        server.addToCart(USER, "Z1", "G1", 1);
        String id = payWithWeChat(BCart.settle(server, BCart.openLoggedIn(server, USER, "全脂纯牛奶"))).getString("orderid");
        Host.follow(WXPayEntryActivity.class, 10000);
        // Prepayment is requested for that order with the cart's total: one item at 39.90.
        assertEquals(id, server.lastRequest("prepayment").getString("orderid"));
        assertEquals("39.90", server.lastRequest("prepayment").getString("paymoney"));
        // orderstatus is 0 before payment; markPaid reports true, and the success page then finds
        // status 1.
        assertEquals("0", server.order(id).getString("orderstatus"));
        assertTrue(server.markPaid(id));

        OrderSuccessActivity success = Host.follow(OrderSuccessActivity.class, 10000);
        String screen = Host.screenText(success);
        assertTrue(screen, screen.contains("支付成功,您的商品整装待发") && screen.contains("订单编号: " + id) && screen.contains("实付款：￥39.90"));
        assertEquals("1", server.order(id).getString("orderstatus"));
        // The red envelope record is sent after the success page opens, so it is waited for; it
        // leaves the order marked rewarded.
        Host.runUntil(() -> server.calls().contains("redenvelopeshare"), 10000, "the red envelope record");
        assertEquals(id, server.lastRequest("redenvelopeshare").getString("orderid"));
        assertEquals("1", server.order(id).getString("rewarded"));

        Host.run(200);
        // The wallet action sheet's sure button leads to the share choices, whose WeChat-friends
        // item starts WXEntryActivity.
        BCart.answerDialog("", R.id.dialog_actionsheet_wallet_sure_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_wx_haoyou).performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), shared.getComponent().getClassName());
    }

    @Test
    public void unpaidOrderIsReportedFailedAndWeChatIsNeeded() {
        server.addToCart(USER, "Z1", "G1", 1);
        ConfirmOrderActivity confirm = BCart.settle(server, BCart.openLoggedIn(server, USER, "全脂纯牛奶"));
        confirm.findViewById(R.id.pay_way_wx_ll).performClick();
        // WeChat is not installed yet in this test, so choosing it only shows a toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setWXAppInstalled(true);
        String id = payWithWeChat(confirm).getString("orderid");
        Host.follow(WXPayEntryActivity.class, 10000);
        // The payment is not completed here, so the app reports it with setorderfail and the order
        // stays unpaid with paystatus 2.
        Host.runUntil(() -> server.calls().contains("setorderfail"), 10000, "the failed payment report");
        assertEquals(id, server.lastRequest("setorderfail").getString("orderid"));
        JSONObject failed = server.order(id);
        assertEquals("0", failed.getString("orderstatus"));
        assertEquals("2", failed.getString("paystatus"));
        assertEquals("支付未完成", failed.getString("tracedescnow"));
        // The confirm screen finishes after the failed payment.
        assertTrue(confirm.isFinishing());
    }
}
