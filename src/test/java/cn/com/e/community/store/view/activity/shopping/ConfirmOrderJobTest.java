/*
 * Drives the order-confirmation screen under Robolectric against a StubServer that is started
 * before and stopped after each test. Two tests put goods in the server's cart, reach
 * ConfirmOrderActivity through BCart, and click through the screens it opens. Host.returnResult
 * hands each sub-screen's result back to the confirm screen. The tests then check both the screen
 * text and the order the server stored. The third test reaches the voucher lists from the person
 * centre instead.
 */
package cn.com.e.community.store.view.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BCart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.center.MyNotUseVoucherActivity;
import cn.com.e.community.store.view.activity.center.MyVoucherActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.activity.order.OrderSuccessActivity;
import cn.com.e.community.store.view.activity.product.ProductListActivity;
import stubserver.StubServer;

/** Confirm an order: cart -> ConfirmOrderActivity (coupon, invoice, remark, delivery time, pay way) -> submitted. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderJobTest {
    /**
     * The account every test logs in as, and whose orders lastOrder reads.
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

    /**
     * Treats the last id that orderIds(USER) returns as the order just made; on an empty list
     * get(-1) throws IndexOutOfBoundsException, so call it only after a submit has reached the
     * server.
     */
    private JSONObject lastOrder() {
        List<String> ids = server.orderIds(USER);
        return server.order(ids.get(ids.size() - 1));
    }

    /**
     * One milk at 39.90 with the 满30减5元 coupon (5 off at 30 or more) gives 39.90 − 5 = 34.90,
     * which the price label, the success screen and the stored orderpayprice must all show.
     */
    @Test
    public void confirmsWithCouponInvoiceRemarkAndTime() {
        server.addToCart(USER, "Z1", "G1", 1);
        ConfirmOrderActivity confirm = BCart.settle(server, BCart.openLoggedIn(server, USER, "全脂纯牛奶"));
        // Before any coupon is picked, the label reads "1 usable" and the price is still the full
        // 39.90.
        assertEquals("1张可用", Host.text(confirm, R.id.used_voucher_tv));
        assertTrue(Host.text(confirm, R.id.active_pay_money), Host.text(confirm, R.id.active_pay_money).contains("39.90"));

        // The product row opens the list of ordered goods; finishing it leaves the confirm screen
        // in front again for the next click.
        confirm.findViewById(R.id.ll_order_product).performClick();
        ProductListActivity goods = Host.follow(ProductListActivity.class, 5000);
        Host.run(300);
        assertTrue(Host.screenText(goods), Host.screenText(goods).contains("全脂纯牛奶"));
        goods.finish();

        confirm.findViewById(R.id.ll_choice_voucher).performClick();
        MyVoucherActivity vouchers = Host.follow(MyVoucherActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(vouchers).contains("满30减5元"), 10000, "the usable coupon");
        // Position 1 of the voucher list is the row tapped; the price only changes after
        // returnResult gives the pick back to the confirm screen.
        Host.tapItem((ListView) vouchers.findViewById(R.id.my_vouchers), 1);
        Host.returnResult(confirm, vouchers);
        // The price is waited for rather than read at once, for up to 10000, until it falls from
        // 39.90 to 34.90; 已抵扣5元 means "5 yuan deducted".
        Host.runUntil(() -> Host.text(confirm, R.id.active_pay_money).contains("34.90"), 10000, "the price with the coupon");
        assertEquals("已抵扣5元", Host.text(confirm, R.id.voucher_desc));

        confirm.findViewById(R.id.ll_ticket_info).performClick();
        BillActivity bill = Host.follow(BillActivity.class, 5000);
        // The invoice type is clicked before the title is typed; the title must come back to the
        // confirm screen and end up as the order's fptitle.
        bill.findViewById(R.id.ticket_type).performClick();
        ((EditText) bill.findViewById(R.id.ticket_content)).setText("武汉某公司");
        bill.findViewById(R.id.bill_tickt_btn).performClick();
        Host.returnResult(confirm, bill);
        assertEquals("武汉某公司", Host.text(confirm, R.id.ticket_content));

        // The remark switch is clicked before 放门口 ("leave at the door") is typed, and the text
        // must reach the order's remark.
        confirm.findViewById(R.id.confirm_order_bz_switch_image).performClick();
        ((EditText) confirm.findViewById(R.id.bz_content)).setText("放门口");
        // The delivery time is set to tomorrow, so the label starts with 明天 ("tomorrow") and the
        // stored order has isappoint "1".
        BCart.pickTomorrow(confirm);
        assertTrue(Host.text(confirm, R.id.pay_way_time_tv), Host.text(confirm, R.id.pay_way_time_tv).startsWith("明天"));
        // Cash is chosen because the second test shows that a submit without a pay way is refused.
        confirm.findViewById(R.id.pay_way_cash_ll).performClick();
        confirm.findViewById(R.id.confirm_order).performClick();

        OrderSuccessActivity success = Host.follow(OrderSuccessActivity.class, 10000);
        String screen = Host.screenText(success);
        assertTrue(screen, screen.contains("提交成功,您的商品整装待发") && screen.contains("实付款：￥34.90") && screen.contains("商品数量: 1"));
        JSONObject order = lastOrder();
        // The order number shown must be the orderid the server stored for the newest order.
        assertTrue(screen, screen.contains("订单编号: " + order.getString("orderid")));
        assertEquals("1", order.getString("orderstatus"));
        assertEquals("34.90", order.getString("orderpayprice"));
        assertEquals("放门口", order.getString("remark"));
        assertEquals("武汉某公司", order.getString("fptitle"));
        assertEquals("1", order.getString("isappoint"));
        // After the submit, the server's cart for zone Z1 is empty, printed as "{}".
        assertEquals("{}", server.cart(USER, "Z1").toString());
    }

    /**
     * Checks the refusals in the order the screen raises them: pay way, then delivery time, then
     * stock on the server, then a zone outside the shop's range.
     */
    @Test
    public void submitNeedsPayWayAndTimeAndStockAndAZoneTheShopServes() {
        server.addToCart(USER, "Z1", "G4", 2);
        ConfirmOrderActivity confirm = BCart.settle(server, BCart.openLoggedIn(server, USER, "东北大米"));
        confirm.findViewById(R.id.confirm_order).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.pay_way_cash_ll).performClick();
        confirm.findViewById(R.id.confirm_order).performClick();
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

        BCart.pickTomorrow(confirm);
        // Two of G4 are in the cart, but the stock is cut to 1 only now, so the server refuses the
        // order at submit time.
        server.setStock("G4", 1);
        confirm.findViewById(R.id.confirm_order).performClick();
        // An unused-coupon dialog comes before the request; its confirm button lets the submit go
        // on without a coupon.
        Host.answerDialog("您有未使用的优惠券", R.id.dialog_voucher_layout_cofirm_button);
        Host.runUntil(() -> "东北大米库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000, "the stock refusal");
        // The refused order still exists on the server with pre "1", and the confirm screen stays
        // open.
        assertEquals("1", lastOrder().getString("pre"));
        assertFalse(confirm.isFinishing());

        // Opens the zone picker to move the order to another community.
        confirm.findViewById(R.id.ll_change_sq).performClick();
        ChoiceSqActivity zones = Host.follow(ChoiceSqActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(zones).contains("江岸区"), 10000, "the districts");
        ExpandableListView list = zones.findViewById(R.id.sq_lists);
        // The first tap on item 2 expands a district and shows 江岸社区; the second tap on item 2
        // picks that community.
        Host.tapItem(list, 2);
        Host.run(200);
        assertTrue(Host.screenText(zones), Host.screenText(zones).contains("江岸社区"));
        Host.tapItem(list, 2);
        Host.returnResult(confirm, zones);
        // The change is sent as modifyorder with zoneid Z2 and refused with the message "community
        // not in this shop's delivery range". The stored order keeps Z1.
        Host.runUntil(() -> "该社区不在此商家的配送范围内".equals(ShadowToast.getTextOfLatestToast()), 10000, "the out-of-range refusal");
        assertEquals("Z2", server.lastRequest("modifyorder").getString("zoneid"));
        assertEquals("Z1", lastOrder().getString("zoneid"));
    }

    /**
     * The current voucher list shows the usable 满30减5元 but not 过期券 ("expired coupon"). The title's
     * more button opens the other list, which shows only the expired one.
     */
    @Test
    public void usedAndExpiredVouchersAreListedApart() {
        MainActivity home = (MainActivity) AppStart.startB();
        BLogin.fromPersonCentre(home, server, USER);
        home.findViewById(R.id.category_person_center_new_item_voucher_container).performClick();
        MyVoucherActivity vouchers = Host.follow(MyVoucherActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(vouchers).contains("满30减5元"), 10000, "the vouchers");
        assertFalse(Host.screenText(vouchers).contains("过期券"));
        vouchers.findViewById(R.id.title_more_textview).performClick();
        MyNotUseVoucherActivity old = Host.follow(MyNotUseVoucherActivity.class, 5000);
        Host.run(300);
        assertTrue(Host.screenText(old), Host.screenText(old).contains("过期券"));
        assertFalse(Host.screenText(old).contains("满30减5元"));
    }
}
