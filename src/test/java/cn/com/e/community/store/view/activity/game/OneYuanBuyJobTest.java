/*
 * Drives the one-yuan offer, PreferenceActivity, and the special order screens by launching them
 * directly after a log-in from the launcher, against a StubServer per test. buy logs in, checks
 * the offer's price and its once-per-user note, and follows the buy button to PayOnLineNewActvity.
 * One test pays by WeChat and follows the order through the success, detail, offer-again and
 * order-list screens. Another adds a first address in the editor that the offer opens for a user
 * without one. A third tries to pay with WeChat missing and with an unpaid result.
 */
package cn.com.e.community.store.view.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.wxapi.WXPayEntryActivity;
import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.center.MyOrderActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.order.OrderDetailSpecialActivity;
import cn.com.e.community.store.view.activity.order.OrderSuccessSpecialActivity;
import cn.com.e.community.store.view.activity.shopping.PayOnLineNewActvity;
import stubserver.StubServer;

/**
 * One-yuan buy: the offer screen and the special order screens, which nothing in the app
 * opens, are started by their own intents after a log-in from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class OneYuanBuyJobTest {
    private static final String USER = "13800000001";
    private StubServer server;
    /**
     * The activity from startB, kept so the first test can open the order list from the person
     * centre after visiting other screens.
     */
    private Activity home;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logged in from the launcher, the offer screen, then its buy button: the pay screen. */
    private PayOnLineNewActvity buy() {
        home = AppStart.startB();
        BLogin.fromPersonCentre(home, server, USER);
        PreferenceActivity offer = Host.launch(PreferenceActivity.class, null);
        Host.runUntil(() -> Host.screenText(offer).contains("冰爽可乐"), 10000, "the offer");
        // The offer must show the 1.00 price and the once-per-new-user note, and its buy button
        // starts enabled for this user.
        assertTrue(Host.screenText(offer), Host.screenText(offer).contains("￥1.00") && Host.screenText(offer).contains("每位新用户限购一次"));
        assertTrue(offer.findViewById(R.id.Button_buy).isEnabled());
        offer.findViewById(R.id.Button_buy).performClick();
        PayOnLineNewActvity pay = Host.follow(PayOnLineNewActvity.class, 10000);
        assertTrue(Host.screenText(pay), Host.screenText(pay).contains("￥1.00"));
        return pay;
    }

    @Test
    public void oneYuanBuyPaidByWeChatShowsSpecialOrder() {
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        buy().findViewById(R.id.pay_confirm_id).performClick();
        Host.follow(WXPayEntryActivity.class, 10000);
        // yygqrorder places the order; its id links the prepayment, the paid mark and the detail
        // screen.
        String order = server.lastRequest("yygqrorder").getString("orderid");
        assertEquals("张三", server.lastRequest("yygqrorder").getString("username"));   // to the user's default address
        // The address detail follows the last '|' of orderaddress.
        assertTrue(server.lastRequest("yygqrorder").getString("orderaddress").endsWith("|3栋2单元501"));
        assertEquals(order, server.lastRequest("prepayment").getString("orderid"));
        // The amount sent to prepayment is the offer price, 1.00.
        assertEquals("1.00", server.lastRequest("prepayment").getString("paymoney"));
        assertTrue(server.markPaid(order));
        OrderSuccessSpecialActivity done = Host.follow(OrderSuccessSpecialActivity.class, 10000);
        assertTrue(Host.screenText(done), Host.screenText(done).contains("实付款：￥1.00"));

        // The detail screen gets the order id through the orderid extra.
        OrderDetailSpecialActivity detail = Host.launch(OrderDetailSpecialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailSpecialActivity.class).putExtra("orderid", order));
        Host.runUntil(() -> Host.screenText(detail).contains("订单编号：" + order), 10000, "the special order");
        assertTrue(Host.screenText(detail), Host.screenText(detail).contains("订单状态：进行中") && Host.screenText(detail).contains("冰爽可乐"));

        // one buy per user: the offer is closed to a user who has bought
        PreferenceActivity again = Host.launch(PreferenceActivity.class, null);
        // Two yygmainpagequery calls mean one for the first offer screen and one for this launch,
        // so the screen now shows the answer given after the purchase.
        Host.runUntil(() -> server.calls().stream().filter("yygmainpagequery"::equals).count() == 2 && Host.screenText(again).contains("冰爽可乐"), 10000, "the offer again");
        // That answer closes the offer, so the buy button is disabled.
        assertFalse(again.findViewById(R.id.Button_buy).isEnabled());

        // the user's orders show it as a goods order of the shop
        home.findViewById(R.id.category_person_center_new_item_all_container).performClick();
        MyOrderActivity orders = Host.follow(MyOrderActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(orders).contains("中南便利店"), 10000, "the one-yuan order");
        // The order lists one item.
        assertTrue(Host.screenText(orders), Host.screenText(orders).contains("共1件商品"));
    }

    @Test
    public void aUserWithoutAddressAddsOneInTheEditorAndBuysToIt() {
        home = AppStart.startB();
        // This user has no address, so opening the offer leads to the address editor.
        BLogin.fromPersonCentre(home, server, "13800000002");
        PreferenceActivity offer = Host.launch(PreferenceActivity.class, null);
        AddressEditActivity edit = Host.follow(AddressEditActivity.class, 10000);
        edit.findViewById(R.id.choice_xq_btn).performClick();
        BAddress.pickCourt(edit, "中南", "中南花园");
        ((EditText) edit.findViewById(R.id.choice_address_btn)).setText("1栋101");
        ((EditText) edit.findViewById(R.id.choice_receiver_btn)).setText("李四");
        edit.findViewById(R.id.save_address_btn).performClick();
        // Waits until the server holds exactly one address for this user.
        Host.runUntil(() -> server.addresses("13800000002").size() == 1, 10000, "the saved address");
        // Counts the address queries so far; the offer's query after the editor closes must push
        // the count above this.
        long queries = server.calls().stream().filter("addressselect"::equals).count();
        edit.onBackPressed();
        Host.returnResult(offer, edit);
        Host.runUntil(() -> server.calls().stream().filter("addressselect"::equals).count() > queries, 10000, "the addresses queried again");
        // Gives the offer 1000 on the Host clock to show the new address before buy is tapped.
        Host.run(1000);
        offer.findViewById(R.id.Button_buy).performClick();
        PayOnLineNewActvity pay = Host.follow(PayOnLineNewActvity.class, 10000);
        // The yygyxorder request carries the id of the address just saved.
        assertEquals(server.addresses("13800000002").get(0).getString("addrid"), server.lastRequest("yygyxorder").getString("addrid"));
        // The receiver's name reaches the pay screen as the username extra.
        assertEquals("李四", pay.getIntent().getStringExtra("username"));
    }

    @Test
    public void withoutWeChatOrUnpaidNothingIsBought() {
        PayOnLineNewActvity pay = buy();
        pay.findViewById(R.id.pay_confirm_id).performClick();
        // Without WeChat installed the pay button only shows a toast and places no order.
        assertEquals("请先安装微信再进行支付", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("yygqrorder"));

        // Once WeChat is installed, the order is placed, then reported as failed, and its status
        // stays "0" since no success response is set.
        WXAPIFactory.setWXAppInstalled(true);
        pay.findViewById(R.id.pay_confirm_id).performClick();
        Host.follow(WXPayEntryActivity.class, 10000);
        Host.runUntil(() -> server.calls().contains("setorderfail"), 10000, "the unpaid order reported");
        String order = server.lastRequest("yygqrorder").getString("orderid");
        assertEquals(order, server.lastRequest("setorderfail").getString("orderid"));
        assertEquals("0", server.order(order).getString("orderstatus"));
        // Back opens a dialog whose confirm button finishes the pay screen.
        pay.onBackPressed();
        Host.answerDialog("", R.id.common_dialog_certain_button);
        assertTrue(pay.isFinishing());
    }
}
