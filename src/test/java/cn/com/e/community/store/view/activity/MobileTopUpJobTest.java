/*
 * Tests mobile top-up from the home page to a paid order. The test opens the top-up web page after
 * logging in. It then plays the page's script: it creates the order on the stub server and calls
 * the activity's bridge method, which leads to PayOnLineActvity. There the WeChat SDK's installed
 * flag and response code are set through WXAPIFactory before each tap. The paid path ends on
 * VirtualOrderSuccessActivity. The other path first shows the toast for WeChat not being
 * installed, then an unpaid return that reports setorderfail and leaves the order at status "0".
 */
package cn.com.e.community.store.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.wxapi.WXPayEntryActivity;
import cn.brivavex.home.R;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.order.VirtualOrderSuccessActivity;
import cn.com.e.community.store.view.activity.shopping.PayOnLineActvity;
import stubserver.StubServer;

/** Mobile top-up: home -> top-up page (log-in first) -> the page's order -> pay online by WeChat -> success. */
@RunWith(RobolectricTestRunner.class)
public class MobileTopUpJobTest {
    /**
     * Used both as the logged-in account and as the phone number being topped up.
     */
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

    private MobileChargeActivity openTopUp() {
        // Logs USER in, then taps the home tab and the phone shortcut, and returns the
        // MobileChargeActivity that opens.
        return BLogin.openAfterLogIn(server, USER, R.id.home_page_view, R.id.category_home_ll_phone, MobileChargeActivity.class);
    }

    /** What the top-up page's script does on a price button: makes the order on the server, hands it to the app's bridge. */
    private JSONObject buyOnPage(MobileChargeActivity charge, String money) throws Exception {
        // The user id is read from the JSON that the activity exposes to its page, as the page's
        // script would read it.
        String user = new org.json.JSONObject(charge.getUserInfo()).getString("userLoginId");
        JSONObject order;
        // Sends the same query the page would send: product type 1, the chosen amount, the phone
        // number and the user id. The response body is read whole as UTF-8 and parsed with
        // fastjson.
        try (InputStream in = new URL(server.baseUrl() + "/h5/xnorder?prodtype=1&money=" + money + "&mobilenum=" + USER + "&userloginid=" + user).openStream()) {
            order = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // resultcode "0" means the order was made. The whole response is the failure message.
        assertEquals(order.toString(), "0", order.getString("resultcode"));
        // The server's paymoney and orderid go straight to the bridge, which opens online payment.
        charge.virtualbBusiness(order.getString("paymoney"), order.getString("orderid"));
        return order;
    }

    private static void tapWeChat(PayOnLineActvity pay) {
        ListView list = pay.findViewById(R.id.payList);
        // A real row view from the adapter is passed with position 0, the first payment method,
        // which these tests treat as WeChat.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void topUpPaidByWeChatShowsSuccess() throws Exception {
        MobileChargeActivity charge = openTopUp();
        WebView page = charge.findViewById(R.id.mobile_charge_webview);
        // Compared with startsWith, so the loaded URL may carry query parameters after the fixed
        // page path.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/hf_index.jhtml"));
        JSONObject order = buyOnPage(charge, "30");

        PayOnLineActvity pay = Host.follow(PayOnLineActvity.class, 10000);
        // A 30 top-up is charged 29.40, the paymoney that the stub server returned for this order.
        assertTrue(Host.screenText(pay), Host.screenText(pay).contains("￥29.40"));
        // Both values are set before the tap: installed lets the app hand off to WeChat, and code
        // 0 makes the response a success.
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        tapWeChat(pay);
        VirtualOrderSuccessActivity done = Host.follow(VirtualOrderSuccessActivity.class, 10000);
        assertEquals("29.40", server.lastRequest("prepayment").getString("paymoney"));
        // markPaid must succeed for this order id. The success screen is then waited on to show
        // the topped-up number.
        assertTrue(server.markPaid(order.getString("orderid")));
        Host.runUntil(() -> Host.screenText(done).contains(USER), 10000, "the top-up on the success screen");
        String text = Host.screenText(done);
        assertTrue(text, text.contains("话费") && text.contains("29.40"));
        // A paid order must not be reported as failed.
        assertFalse(server.calls().contains("setorderfail"));
    }

    @Test
    public void noWeChatOrUnpaidLeavesOrderUnpaid() throws Exception {
        JSONObject order = buyOnPage(openTopUp(), "10");
        PayOnLineActvity pay = Host.follow(PayOnLineActvity.class, 10000);
        tapWeChat(pay);
        // The installed flag is not set yet in this test, so the tap only shows a toast. The short
        // run lets the toast appear.
        Host.run(300);
        assertEquals("请先安装微信再进行支付", ShadowToast.getTextOfLatestToast());
        // No prepayment call, so the payment never reached the server.
        assertFalse(server.calls().contains("prepayment"));

        // WeChat is now installed but no success code is set, and the test expects the return to
        // count as unpaid.
        WXAPIFactory.setWXAppInstalled(true);
        tapWeChat(pay);
        Host.follow(WXPayEntryActivity.class, 10000);
        Host.runUntil(() -> server.calls().contains("setorderfail"), 10000, "the unpaid order reported");
        assertEquals(order.getString("orderid"), server.lastRequest("setorderfail").getString("orderid"));
        // After reporting the failure, the pay screen closes itself.
        assertTrue(pay.isFinishing());
        // On the server the order stays at status "0", the same unpaid order.
        assertEquals("0", server.order(order.getString("orderid")).getString("orderstatus"));
    }
}
