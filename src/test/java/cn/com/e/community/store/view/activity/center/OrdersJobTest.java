/*
 * Checks the order lists for a logged-in user against a stub server that records each request by
 * name. MyOrderActivityNew is reached by logging in from the logged-out person centre. It loads
 * real orders six to a page with corderquerynew, goes back to page one on onLoadMore, and deletes
 * orders through a confirm dialog; its virtual tab shows a web page. The older MyOrderActivity,
 * opened from a person centre that is already logged in, uses corderquerylist and opens an order
 * detail. loadAnd wraps each step that asks for the list, so checks run only after the stub has
 * seen the request and 1500 ms more have passed.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Orders: person centre (logged out) -> log in -> MyOrderActivityNew: the real orders page by page, delete; virtual orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {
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

    private MyOrderActivityNew openOrders() {
        // Passes the person centre page and its all-orders item to BLogin.openAfterLogIn, which
        // returns the order screen that opens.
        return BLogin.openAfterLogIn(server, USER, R.id.person_center_page_view, R.id.category_person_center_new_item_all_container, MyOrderActivityNew.class);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private int listCalls() {
        return (int) server.calls().stream().filter("corderquerynew"::equals).count();
    }

    /** Waits for the answer to the list request that the action sends. */
    private void loadAnd(Runnable action) {
        // The count is taken before the action, so an earlier request cannot end the wait.
        int before = listCalls();
        action.run();
        Host.runUntil(() -> listCalls() > before, 10000, "the order list request");
        // The stub seeing the request does not mean the rows are updated yet; 1500 ms more of run
        // time lets the answer reach the list.
        Host.run(1500);
    }

    /** The user scrolls to the last row and lets go. */
    private static void scrollToEnd(ListView list) {
        // setSelection moves to the last row but reports no scroll state, so the registered
        // listener is told directly that scrolling stopped, as when the user lets go.
        list.setSelection(list.getCount() - 1);
        Host.run(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void delete(ListView list, int row) {
        list.setSelection(row + list.getHeaderViewsCount());
        Host.run(200);
        // Children are only the visible rows, so the adapter position, header views included, less
        // the first visible position gives the child index; the dialog is then confirmed with its
        // certain button.
        list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.my_order_item_delete_button).performClick();
        Host.answerDialog("确认删除订单吗？", R.id.common_dialog_certain_button);
    }

    @Test
    public void ordersLoadPageByPageAndDelete() {
        String[] ids = new String[7];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = server.placeOrder(USER, "G3", 1);
        }
        // Only the oldest order, ids[0], gets status "2".
        server.setOrderStatus(ids[0], "2");
        MyOrderActivityNew orders = openOrders();
        ListView list = orders.findViewById(R.id.order_list);
        // Seven orders with six rows on page one, so the seventh must come from page two.
        Host.runUntil(() -> rows(list) == 6, 10000, "the first page");
        assertEquals("0", server.lastRequest("corderquerynew").getString("orderstatus"));
        assertEquals("1", server.lastRequest("corderquerynew").getString("curpage"));
        assertTrue(Host.screenText(orders), Host.screenText(orders).contains("中南便利店") && Host.screenText(orders).contains("共1件商品"));

        loadAnd(() -> scrollToEnd(list));
        assertEquals("2", server.lastRequest("corderquerynew").getString("curpage"));
        assertEquals(7, rows(list));

        // onLoadMore asks for page 1 again, and the list drops back to six rows, so it replaces
        // the rows rather than adding to them.
        loadAnd(() -> orders.realOrderFragment.onLoadMore());
        assertEquals("1", server.lastRequest("corderquerynew").getString("curpage"));
        assertEquals(6, rows(list));
        loadAnd(() -> scrollToEnd(list));
        assertEquals("2", server.lastRequest("corderquerynew").getString("curpage"));
        assertEquals(7, rows(list));

        // The list is newest first: row 6 is the oldest order, ids[0], and row 0 is the newest,
        // ids[6].
        delete(list, 6);
        Host.runUntil(() -> rows(list) == 6, 10000, "the deleted order gone");
        assertEquals(ids[0], server.lastRequest("updateorder").getString("orderid"));
        delete(list, 0);
        // The row count is expected to stay at 6, so there is no condition to wait for; a fixed
        // 1000 ms runs before the checks.
        Host.run(1000);
        assertEquals(ids[6], server.lastRequest("updateorder").getString("orderid"));
        assertEquals(6, rows(list));

        // A reload of page one and then page two still ends with six rows.
        loadAnd(() -> orders.realOrderFragment.onLoadMore());
        loadAnd(() -> scrollToEnd(list));
        assertEquals(6, rows(list));
    }

    @Test
    public void olderListOfALoggedInUserOpensTheDetail() {
        String id = server.placeOrder(USER, "G1", 1);
        android.app.Activity home = AppStart.startB();
        BLogin.fromPersonCentre(home, server, USER);
        // The user is already logged in here, so the all-orders item must open the older
        // MyOrderActivity.
        home.findViewById(R.id.category_person_center_new_item_all_container).performClick();
        MyOrderActivity orders = Host.follow(MyOrderActivity.class, 5000);
        ListView list = orders.findViewById(R.id.order_list);
        Host.runUntil(() -> rows(list) == 1, 10000, "the order");
        assertEquals("1", server.lastRequest("corderquerylist").getString("curpage"));
        // The reload also sends curpage "1", so it is awaited by counting the calls, which now
        // reach two.
        orders.onLoadMore();
        Host.runUntil(() -> server.calls().stream().filter("corderquerylist"::equals).count() == 2, 10000, "the reload");
        assertEquals("1", server.lastRequest("corderquerylist").getString("curpage"));
        Host.run(1000);
        // The first order row comes right after the header views.
        Host.tapItem(list, list.getHeaderViewsCount());
        cn.com.e.community.store.view.activity.order.OrderDetailActivity detail = Host.follow(cn.com.e.community.store.view.activity.order.OrderDetailActivity.class, 5000);
        Host.runUntil(() -> Host.screenText(detail).contains("订单编号：" + id), 10000, "the order detail");
        assertTrue(Host.screenText(detail), Host.screenText(detail).contains("订单状态：进行中"));
        assertEquals("0", detail.getIntent().getStringExtra("shoptype"));
    }

    @Test
    public void virtualOrderOpensItsDetailPage() throws Exception {
        String answer;
        // The virtual order is created with a plain HTTP request to the stub, outside the app, and
        // its id is read from the JSON answer.
        try (InputStream in = new URL(server.baseUrl() + "/h5/xnorder?prodtype=1&money=10&mobilenum=13800000001&userloginid=" + USER).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String id = new JSONObject(answer).getString("orderid");
        MyOrderActivityNew orders = openOrders();
        orders.findViewById(R.id.ll_myorder_tab_virtual).performClick();
        // Switching to the virtual tab loads the web view; 300 ms of run time passes before its
        // last loaded address is read.
        Host.run(300);
        WebView list = orders.findViewById(R.id.virtual_order_webview);
        assertTrue(shadowOf(list).getLastLoadedUrl(), shadowOf(list).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/order_orderlist.jhtml"));

        // Called directly, the way the web page would call it, to open the detail of that order.
        orders.virtualorderId(id);
        VirtualOrderDetailActivity detail = Host.follow(VirtualOrderDetailActivity.class, 5000);
        WebView page = detail.findViewById(R.id.webview_virtual_order_detail);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/order_orderdet.jhtml"));
        // getUserInfo returns JSON for the detail page that carries the order id and the logged-in
        // user.
        JSONObject user = new JSONObject(detail.getUserInfo());
        assertEquals(id, user.getString("orderId"));
        assertEquals(USER, user.getString("userLoginId"));
    }
}
