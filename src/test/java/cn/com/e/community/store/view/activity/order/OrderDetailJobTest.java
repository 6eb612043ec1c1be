/*
 * Seeds the stub server with an order for the user and sets its status to "2", then logs in and
 * opens the orders list from the person centre. Tapping the order opens OrderDetailActivity, where
 * the test rates it and checks that the server and the screen both show the rating. It then opens
 * DeliverDetailActivity and reads the delivery trace for the same order.
 */
package cn.com.e.community.store.view.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.home.R;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.center.MyOrderActivityNew;
import stubserver.StubServer;

/** Order detail: the orders list -> OrderDetailActivity (rating a done order) -> DeliverDetailActivity (tracking). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {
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

    @Test
    public void doneOrderIsRatedAndItsDeliveryTraced() {
        // placeOrder returns the new order's id; status "2" is what the detail shows as a finished
        // trade.
        String id = server.placeOrder(USER, "G1", 2);
        server.setOrderStatus(id, "2");
        MyOrderActivityNew orders = BLogin.openAfterLogIn(server, USER, R.id.person_center_page_view, R.id.category_person_center_new_item_all_container, MyOrderActivityNew.class);
        ListView list = orders.findViewById(R.id.order_list);
        // Waits for at least one data row beyond the list's header and footer views.
        Host.runUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000, "the order in the list");
        Host.run(200);
        // The first data row sits at the position just after the headers.
        Host.tapItem(list, list.getHeaderViewsCount());

        OrderDetailActivity detail = Host.follow(OrderDetailActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(detail).contains("订单状态：交易成功"), 10000, "the order detail");
        String screen = Host.screenText(detail);
        assertTrue(screen, screen.contains("订单编号：" + id) && screen.contains("收货人姓名：张三") && screen.contains("全脂纯牛奶"));
        // The rating area is visible for the finished, unrated order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_review_layout).getVisibility());

        detail.findViewById(R.id.activity_order_detail_satisfied_1).performClick();
        // The first satisfaction button sends evaluation "1", read back from the server's copy of
        // the order.
        Host.runUntil(() -> "1".equals(server.order(id).getString("evaluation")), 10000, "the rating on the server");
        Host.answerDialog("非常感谢您对“小e到家”的支持！", R.id.common_dialog_certain_button);
        // After the thank-you dialog is confirmed the rating area is hidden, and the detail goes
        // on to show the rating given.
        assertEquals(View.GONE, detail.findViewById(R.id.order_review_layout).getVisibility());
        Host.runUntil(() -> Host.screenText(detail).contains("已评价：非常满意"), 10000, "the rating on the detail");

        detail.findViewById(R.id.deliverInfo).performClick();
        DeliverDetailActivity trace = Host.follow(DeliverDetailActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(trace).contains("订单已提交"), 10000, "the delivery trace");
        String traced = Host.screenText(trace);
        // The trace lists the submitted step, the pay-on-delivery line and the receiver's name and
        // phone.
        assertTrue(traced, traced.contains("货到付款，等待商家接单") && traced.contains("张三") && traced.contains("13800000001"));
    }
}
