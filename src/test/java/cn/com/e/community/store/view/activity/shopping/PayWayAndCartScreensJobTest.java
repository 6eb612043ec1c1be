/*
 * Launches three shopping screens directly with hand-built intents and checks what each gives
 * back. The two pay-way screens refuse incomplete choices by toast and return them in a result
 * intent with result code 9. HasProductActivity posts its cart to the StubServer and starts
 * ConfirmOrderActivity with the server's pre-order. A StubServer is started before and stopped
 * after every test.
 */
package cn.com.e.community.store.view.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.DateUtils;
import stubserver.StubServer;

/**
 * The first commit's other pay and cart screens, which nothing in the app opens (started by their
 * own intents): the delivery-time picker, the pay-way picker and the older cart of one community,
 * on the seed's zone Z1 (service 08:00-22:00) and its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWayAndCartScreensJobTest {
    /**
     * Passed as service_time. 23:30 lies outside these hours and 18:30 inside, and the picker
     * shows them as "(08:00-22:00)内半小时送达" (delivered within half an hour).
     */
    private static final String SERVICE = "08:00-22:00";
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * An explicit intent to cls on the Robolectric application; callers add the screen's extras.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void deliveryTimeForTomorrowIsReturned() {
        // The picker opens preset to day "1" at 10:00, so the screen shows tomorrow's date.
        PayWayActivity way = Host.launch(PayWayActivity.class, intent(PayWayActivity.class)
                .putExtra("service_time", SERVICE).putExtra("choiceDay", "1").putExtra("choiceTime", "10:00").putExtra("sendTimeType", "2"));
        // Tomorrow in the format the screen uses, so the returned sendTime is that date plus "
        // 18:30:00".
        String tomorrow = DateUtils.dateAfterDays(1);
        assertTrue(Host.screenText(way), Host.screenText(way).contains(tomorrow) && Host.screenText(way).contains("(" + SERVICE + ")内半小时送达"));
        // a booking outside the service hours is refused
        way.onTimeSelected("23:30");
        assertEquals("不能选择营业时间之外的时间,否则下单后无法送达", ShadowToast.getTextOfLatestToast());
        // 18:30 is accepted, and the back button returns it: result code 9, with sendTime and
        // choiceDay "1".
        way.onTimeSelected("18:30");
        way.findViewById(R.id.back_page_btn).performClick();
        assertEquals(9, shadowOf(way).getResultCode());
        assertEquals(tomorrow + " 18:30:00", shadowOf(way).getResultIntent().getStringExtra("sendTime"));
        assertEquals("1", shadowOf(way).getResultIntent().getStringExtra("choiceDay"));
    }

    @Test
    public void payWayBookingWithInvoiceIsReturnedAndGapsAreRefused() {
        String booked = DateUtils.dateAfterDays(1) + " 10:00:00";
        // Starts with no sendTime, and confirm is pressed after each step to walk the refusals in
        // turn: no pay way, then invoice switched on with an empty title, then no booked time.
        PayWayNewActivity way = Host.launch(PayWayNewActivity.class, intent(PayWayNewActivity.class)
                .putExtra("iswxpay", "0").putExtra("payWay", "5").putExtra("service_time", SERVICE).putExtra("sendTime", "")
                .putExtra("isServiceRange", "1").putExtra("isAppoint", "1"));
        way.findViewById(R.id.pay_way_confirm_btns).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Tapping pay_money is the pick that the result reports as payType "0".
        way.findViewById(R.id.pay_money).performClick();
        way.findViewById(R.id.pay_way_fp_switch_image).performClick();
        way.findViewById(R.id.pay_way_confirm_btns).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        ((TextView) way.findViewById(R.id.pay_way_fp_head_et)).setText("武汉某某公司");
        way.findViewById(R.id.pay_way_confirm_btns).performClick();
        assertEquals("请选择预约配送时间", ShadowToast.getTextOfLatestToast());
        // Sets the booked time directly, as the time picker's callback would, and the next confirm
        // returns every choice.
        way.onTextSelected(booked);
        way.findViewById(R.id.pay_way_confirm_btns).performClick();
        assertEquals(9, shadowOf(way).getResultCode());
        Intent result = shadowOf(way).getResultIntent();
        assertEquals(booked, result.getStringExtra("sendTime"));
        assertEquals("0", result.getStringExtra("payType"));
        assertEquals("武汉某某公司", result.getStringExtra("fpHead"));
        assertEquals("1", result.getStringExtra("isAppoint"));
    }

    @Test
    public void olderCartSettlesSelectedGoodsOnTheServer() {
        // The two lines are 2 × 39.90 = 79.80 and 1 × 3.00 = 3.00. That makes 82.80 in total, and
        // the settle button reads 结算(3) for 2 + 1 units.
        HasProductActivity list = openOlderCart("{\"product_id\":\"G1\",\"product_name\":\"全脂纯牛奶\",\"product_yj_price\":\"45.00\",\"product_price\":\"39.90\",\"product_num\":\"2\",\"product_status\":\"1\",\"product_icon\":\"\"},"
                + "{\"product_id\":\"G3\",\"product_name\":\"冰爽可乐\",\"product_yj_price\":\"3.50\",\"product_price\":\"3.00\",\"product_num\":\"1\",\"product_status\":\"1\",\"product_icon\":\"\"}");
        Host.run(300);
        String text = Host.screenText(list);
        // The header is built from sq_info: city, district, a tab, then the community name.
        assertTrue(text, text.contains("武汉市 武昌区\t中南社区") && text.contains("结算(3)") && text.contains("82.80"));
        list.findViewById(R.id.charge_price_btn).performClick();
        // Settling finishes the page once the server answers. The yxorder request carries the zone
        // Z1 under the key 19earea.
        Host.runUntil(list::isFinishing, 10000, "the settlement");
        assertEquals("Z1", server.lastRequest("yxorder").getString("19earea"));
        // the server's pre-order goes on to the confirm screen (which now asks for extras this older page does not give)
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The orderid inside xd_order_info finds the stored pre-order, whose goodspayprice must
        // equal the page's 82.80.
        String order = JSON.parseObject(next.getStringExtra("xd_order_info")).getString("orderid");
        assertEquals("82.80", server.order(order).getString("goodspayprice"));
        assertTrue(next.getStringExtra("xd_sq_info").contains("中南社区"));
    }

    @Test
    public void olderCartStepsOnFromATypedQuantity() {
        HasProductActivity list = openOlderCart("{\"product_id\":\"G1\",\"product_name\":\"全脂纯牛奶\",\"product_yj_price\":\"45.00\",\"product_price\":\"39.90\",\"product_num\":\"2\",\"product_status\":\"1\",\"product_icon\":\"\"}");
        Host.run(300);
        // Tapping the row's quantity opens a dialog with its own product_num field and plus
        // button.
        Host.find(list.getWindow().getDecorView(), v -> v.getId() == R.id.product_num).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        // the user types 5, then taps plus once
        ((TextView) quantity.findViewById(R.id.product_num)).setText("5");
        quantity.findViewById(R.id.add_product).performClick();
        quantity.findViewById(R.id.confirm_btn).performClick();
        // Typed 5 plus one tap gives 6. The cartmodify goodscnt is checked as the difference from
        // the cart's 2, so 6 − 2 = 4.
        Host.runUntil(() -> server.lastRequest("cartmodify") != null, 10000, "the quantity change");
        // the cart request carries the change from 2 to 6
        assertEquals("4", JSON.parseArray(server.lastRequest("cartmodify").getString("cartlist")).getJSONObject(0).getString("goodscnt"));
    }

    /** Logged in, the older cart page opened on these lines of zone Z1's cart. */
    private HasProductActivity openOlderCart(String cartlist) {
        // Logs in as 13800000001 first, then launches the page. The caller's text is spliced
        // between the cartlist brackets, so it must be one or more comma-joined JSON objects.
        Activity home = AppStart.startB();
        BLogin.fromPersonCentre(home, server, "13800000001");
        String cart = "{\"sq_info\":{\"sq_id\":\"Z1\",\"sq_name\":\"中南社区\",\"city_id\":\"420100\",\"city_name\":\"武汉市\","
                + "\"district_id\":\"420106\",\"district_name\":\"武昌区\",\"service_time\":\"" + SERVICE + "\"},\"cartlist\":["
                + cartlist + "]}";
        return Host.launch(HasProductActivity.class, intent(HasProductActivity.class).putExtra("productInfoArr", cart));
    }
}
