/*
 * Tests the order list and order detail screens, using orders placed straight through the app's
 * request layer rather than through the cart screens. setUp starts the server, stores a logged-in
 * user and opens home, so each test begins logged in. send signs and posts a request and runs the
 * looper until the answer comes; paidOrder uses it to place and confirm an order, then marks the
 * order paid on the server. openOrders opens the list and waits for an expected row count, and row
 * and rows both allow for the list's header. The tests cover paging, the detail's e-invoice and
 * delivery trace, and cancel and delete.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** The user's orders: the list page by page, an order's detail with its e-invoice and delivery trace, delete and cancel. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobTest {
    private static final String USER = "13800000001";
    private StubServer server;
    private MainActivity home;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.saveLoginUser(USER);
        home = AHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends a request the way the app's screens build it (signed fields, then the others) and waits for the answer. */
    private static JSONObject send(String code, String[] signed, String... others) {
        // The signed fields go into a TreeMap, so RequestSigner.build gets them in sorted key
        // order. Fields come as name, value pairs, so an odd-length array throws
        // ArrayIndexOutOfBoundsException on its last name.
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < signed.length; i += 2) {
            map.put(signed[i], signed[i + 1]);
        }
        RequestParams params = RequestSigner.build(map, code, "");
        // Unsigned fields are added after build, and sign is then called on the full
        // params.toString().
        for (int i = 0; i < others.length; i += 2) {
            params.put(others[i], others[i + 1]);
        }
        params.sign(params.toString());
        // A one-element array lets the anonymous callback hand its result out. A failure stores an
        // empty JSONObject, so the wait still ends and callers get null from getString.
        JSONObject[] answer = new JSONObject[1];
        ApiProvider.getInstance().request(code, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String resultCode, String desc, JSONObject data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String resultCode, String msg) {
                answer[0] = new JSONObject();
            }
        });
        // Waits up to 10 s, naming the request code as the thing awaited.
        Host.runUntil(() -> answer[0] != null, 10000, code);
        return answer[0];
    }

    /** An order placed and paid as the cart and confirm screens place it (the micro shop's with an e-invoice). */
    private String paidOrder(String shop, String goods) {
        // M2 is the micro shop: its orders use microshopyxorder and microshopqrorder and carry
        // invoicetype 2 with a title and email. Other shops use sgyxorder and sgqrorderandprepay
        // with isfp 1 and empty invoice fields. mxorderid gets System.nanoTime appended so that
        // each call sends a different value.
        boolean micro = "M2".equals(shop);
        String id = send(micro ? "microshopyxorder" : "sgyxorder",
                new String[]{"mxorderid", "android" + System.nanoTime(), "userloginid", USER, "jwzb", "1|1", "hardid", "h", "shopid", shop},
                "orderlist", "[{\"goodsid\":\"" + goods + "\",\"goodscnt\":\"1\"}]").getString("orderid");
        send(micro ? "microshopqrorder" : "sgqrorderandprepay",
                new String[]{"orderid", id, "userloginid", USER, "hardid", "h", "shopid", shop, "paytype", "1", "couponcode", "", "wallettype", "0", "remark", ""},
                "issend", "0", "isopenacc", "0", "isfp", micro ? "0" : "1", "invoicetype", micro ? "2" : "", "fptitle", micro ? "武汉中南贸易公司" : "",
                "fpemail", micro ? "buyer@example.com" : "");
        // The server marks the order paid directly, and the assertion requires markPaid to report
        // success.
        assertTrue(server.markPaid(id));
        return id;
    }

    private MyOrderActivity openOrders(int rows) {
        AHost.personCentre(home);
        home.findViewById(R.id.rl_person_center_all_orders).performClick();
        MyOrderActivity orders = Host.follow(MyOrderActivity.class, 10000);
        // Waits until the adapter shows the expected number of order rows; before an adapter is
        // set, rows gives -1, so the wait continues.
        Host.runUntil(() -> rows(orders) == rows, 10000, rows + " orders");
        return orders;
    }

    private static ListView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.order_list);
    }

    /** The order rows (the list has a header). */
    private static int rows(MyOrderActivity orders) {
        // The adapter count minus one for the header, or -1 while no adapter is set, which no
        // expected count matches.
        return list(orders).getAdapter() == null ? -1 : list(orders).getAdapter().getCount() - 1;
    }

    /** The row of the list showing the order (rows follow the header). */
    private static View row(MyOrderActivity orders, int index) {
        ListView list = list(orders);
        // getChildAt indexes only the visible children, so the adapter position (index + 1, past
        // the header) is shifted by the first visible position. For example, with position 3 first
        // visible, order 4 is child 5 − 3 = 2. An order that is off screen gives null.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    /** A finger drags the list up until its last row shows. */
    private static void swipeToEnd(ListView list) {
        // At most ten swipes, stopping early once the last adapter position is visible; the bound
        // ends the loop for a list that will not scroll.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            AHost.swipeUp(list);
        }
    }

    @Test
    public void ordersArePagedAndAnOrdersDetailSendsItsInvoiceAndShowsItsTrace() {
        // Six flash-shop orders, then one micro-shop order: seven in all. The first page must show
        // six, and the second page brings the seventh.
        for (int i = 0; i < 6; i++) {
            paidOrder("M1", "K2");
        }
        String micro = paidOrder("M2", "K3");
        MyOrderActivity orders = openOrders(6);
        assertEquals("1", server.lastRequest("corderquerylist").getString("curpage"));
        swipeToEnd(list(orders));
        Host.runUntil(() -> rows(orders) == 7, 10000, "the second page");
        assertEquals("2", server.lastRequest("corderquerylist").getString("curpage"));

        // Back to the top so row 0 is on screen; performItemClick gets position 1 because the
        // header takes position 0.
        list(orders).setSelection(0);
        Host.run(300);
        list(orders).performItemClick(row(orders, 0), 1, 1);      // the newest: the micro shop's order
        FlashSaleOrderDetailActivity detail = Host.follow(FlashSaleOrderDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains("发票信息"), 10000, "the order's detail");
        // The title row is tapped before reading the text, which must include the invoice type,
        // the company name and the micro order's id.
        detail.findViewById(R.id.rl_flash_layoutTitle).performClick();
        String text = Host.screenText(detail);
        assertTrue(text, text.contains("发票类型：电子发票") && text.contains("公司名称：武汉中南贸易公司") && text.contains(micro));
        detail.findViewById(R.id.tv_flash_fp_paper_sendemail).performClick();
        // Confirming the email dialog sends elecinvoicesend; the server then stores the new
        // address on the order, and the success string is shown as a toast.
        android.app.Dialog email = Host.dialog("发送电子发票到邮箱");
        ((EditText) email.findViewById(R.id.dialog_email_input_et)).setText("office@example.com");
        email.findViewById(R.id.dialog_email_confirm_btn).performClick();
        Host.runUntil(() -> server.calls().contains("elecinvoicesend"), 10000, "the invoice sent");
        Host.run(300);
        assertEquals("office@example.com", server.order(micro).getString("fpemail"));
        assertEquals(detail.getString(R.string.str_send_success), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.deliverInfo).performClick();
        DeliverDetailActivity trace = Host.follow(DeliverDetailActivity.class, 10000);
        // The trace page must list the invoice-sent entry with the new address as well as the
        // order-submitted entry.
        Host.runUntil(() -> Host.screenText(trace).contains("电子发票已发送至office@example.com"), 10000, "the order's trace");
        assertTrue(Host.screenText(trace).contains("订单已提交"));
    }

    @Test
    public void aFinishedOrderIsDeletedAndAnOrderInProgressCancelled() {
        String done = paidOrder("M1", "K2");
        String going = paidOrder("M1", "K2");
        server.setOrderStatus(done, "2");                // the shop has handed it over
        // Row 0 is the order still in progress, which offers the cancel button, and row 1 is the
        // handed-over one.
        MyOrderActivity orders = openOrders(2);

        View cancel = row(orders, 0).findViewById(R.id.my_order_item_detail_button);
        assertEquals("取消订单", ((android.widget.TextView) cancel).getText().toString());
        cancel.performClick();
        Host.answerDialog("您确定取消订单？", R.id.dialog_confirm_right_btn);
        // A list reload is detected when the last corderquerylist request comes after
        // setorderfail.
        Host.runUntil(() -> server.calls().lastIndexOf("corderquerylist") > server.calls().indexOf("setorderfail"), 10000, "the list reloaded");
        Host.run(300);
        // The cancelled order is stored at status 3, and its row no longer shows the cancel
        // button.
        assertEquals("3", server.order(going).getString("orderstatus"));
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.my_order_item_detail_button).getVisibility());

        // On the finished order the state label is tapped to delete it; confirming sends
        // updateorder for that order, and the list drops to one row.
        row(orders, 1).findViewById(R.id.my_order_item_order_state_textview).performClick();
        Host.answerDialog("确认删除订单吗？", R.id.dialog_confirm_right_btn);
        Host.runUntil(() -> rows(orders) == 1, 10000, "the order deleted");
        assertEquals(done, server.lastRequest("updateorder").getString("orderid"));
    }
}
