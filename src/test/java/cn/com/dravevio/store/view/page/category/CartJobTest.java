/*
 * Drives half B's cart tab through Robolectric against the stub server, checking both what the
 * screen shows and what the server then holds. Each test seeds the server cart of a phone number
 * under "Z1", opens the main screen and logs in through BLogin and BCart, then taps rows found by
 * their shown text with Host helpers. Every test gets its own server from startServer, and it is
 * stopped afterwards. Helpers such as Host.runUntil spin the main looper until the app's replies
 * land. Only then do the asserts read the screen, the toasts, server.calls() and the server cart.
 */
package cn.com.dravevio.store.view.page.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.BCart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import stubserver.StubServer;

/** Cart (tab 3 of the main screen, ShopingCartPageViewNew): empty while logged out, the server cart once logged in. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {
    /**
     * Phone number used both to log in and as the owner of the seeded cart;
     * settleAsksForAnAddressFirst uses a second number instead.
     */
    private static final String USER = "13800000001";
    /**
     * Set anew for each test by startServer and stopped by stopServer, so no server outlives its
     * test.
     */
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
     * The server's cart of USER under "Z1" as a string; the expected values map goods id to
     * quantity, e.g. "{G1=1, G3=3}", and "{}" once emptied.
     */
    private String cart() {
        return server.cart(USER, "Z1").toString();
    }

    /**
     * The list row showing this goods name. Host.row climbs from the matching product_name text up
     * to the AdapterView's child and throws an AssertionError if no shown row has that name.
     */
    private static View goods(MainActivity home, String name) {
        return Host.row(home.getWindow().getDecorView(), R.id.product_name, name);
    }

    /**
     * The same for a shop's header row, matched on the shop name view.
     */
    private static View shop(MainActivity home, String name) {
        return Host.row(home.getWindow().getDecorView(), R.id.shop_cart_list_business_name_tv, name);
    }

    /**
     * Reads the first shown view with this id under root; the view must be visible there, since
     * Host.find skips hidden subtrees and returns null.
     */
    private static String text(View root, int id) {
        return ((TextView) Host.find(root, v -> v.getId() == id)).getText().toString();
    }

    /** A finger tap on a check box (its listeners take pressed changes only). */
    private static void tapCheck(View box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        // Lets the work the tap posted run on the main looper before the caller reads totals or
        // counts.
        Host.run(200);
    }

    @Test
    public void cartChangesQuantityAndSettles() {
        // G1 once and G3 twice, so after log-in the settle button counts 1 + 2 = 3 goods.
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G3", 2);
        MainActivity home = (MainActivity) AppStart.startB();
        BCart.open(home, "你的购物车空空如也");
        // Logged out, the cart shows its empty text without asking the server for the cart.
        assertFalse(server.calls().contains("cartquerynew"));

        BLogin.fromPersonCentre(home, server, USER);
        BCart.open(home, "全脂纯牛奶");
        String screen = Host.screenText(home);
        assertTrue(screen, screen.contains("中南便利店") && screen.contains("冰爽可乐") && screen.contains("收货人：张三"));
        View root = home.getWindow().getDecorView();
        assertEquals("￥45.90", text(root, R.id.shop_cart_list_business_price_tv));
        assertEquals("去结算(3)", text(root, R.id.shop_cart_list_business_yx_order_btn));
        assertEquals("3", ((TextView) home.findViewById(R.id.has_product_num_sign)).getText().toString());

        // One more can: the total goes from ￥45.90 to ￥48.90, so a can costs 3.00, and the server
        // holds G3=3.
        goods(home, "冰爽可乐").findViewById(R.id.add_product).performClick();
        Host.runUntil(() -> "￥48.90".equals(text(root, R.id.shop_cart_list_business_price_tv)), 10000, "the new total");
        assertEquals("{G1=1, G3=3}", cart());

        // Minus on a goods with quantity 1 asks to delete it rather than dropping to 0; confirming
        // removes G1 from the server cart.
        goods(home, "全脂纯牛奶").findViewById(R.id.duce_product).performClick();
        Host.answerDialog("确定删除该商品吗？", R.id.common_dialog_certain_button);
        Host.runUntil(() -> !Host.screenText(home).contains("全脂纯牛奶"), 10000, "the removed goods");
        assertEquals("{G3=3}", cart());
        assertEquals("再买30.00元即可免运费", text(root, R.id.shop_cart_list_business_coudan_tv));

        // Only G3 is left, so the yxorder request lists one entry with quantity 3 and the confirm
        // screen shows 共3件.
        ConfirmOrderActivity confirm = BCart.settle(server, home);
        assertTrue(Host.screenText(confirm), Host.screenText(confirm).contains("共3件"));
        com.alibaba.fastjson.JSONArray ordered = server.lastRequest("yxorder").getJSONArray("orderlist");
        assertEquals(1, ordered.size());
        assertEquals("G3", ordered.getJSONObject(0).getString("goodsid"));
        assertEquals("3", ordered.getJSONObject(0).getString("goodscnt"));
    }

    @Test
    public void editModeDeletesGoodsAndClearsShops() {
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G3", 2);
        server.addToCart(USER, "Z1", "J1", 1);
        MainActivity home = BCart.openLoggedIn(server, USER, "精品水果屋");
        shop(home, "中南便利店").findViewById(R.id.shop_cart_list_business_operation_tv).performClick();
        Host.run(300);
        // Searched under the shop's row only, so the delete button belongs to the goods of that
        // shop in edit mode.
        Host.row(shop(home, "中南便利店"), R.id.product_name, "冰爽可乐").findViewById(R.id.delete_product).performClick();
        Host.answerDialog("确定删除该商品吗？", R.id.common_dialog_certain_button);
        Host.runUntil(() -> !Host.screenText(home).contains("冰爽可乐"), 10000, "the deleted goods");
        assertEquals("{G1=1, J1=1}", cart());

        shop(home, "精品水果屋").findViewById(R.id.shop_cart_list_business_operation_tv).performClick();
        Host.run(300);
        // In edit mode the shop's clear button removes all its goods (J1 here) after the confirm
        // dialog.
        shop(home, "精品水果屋").findViewById(R.id.shop_cart_list_business_clear_btn).performClick();
        Host.answerDialog("确定清空该商家的商品吗？", R.id.common_dialog_certain_button);
        Host.runUntil(() -> !Host.screenText(home).contains("精品水果屋"), 10000, "the cleared shop");
        assertEquals("{G1=1}", cart());

        // The title button clears the whole cart; once it is empty the count badge is INVISIBLE
        // rather than gone.
        home.findViewById(R.id.title_more_textview).performClick();
        Host.answerDialog("确定清空购物车吗？", R.id.common_dialog_certain_button);
        Host.runUntil(() -> Host.screenText(home).contains("你的购物车空空如也"), 10000, "the empty cart");
        assertEquals("{}", cart());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.has_product_num_sign).getVisibility());
    }

    @Test
    public void exchangeRowClearsAndTheGiftFollowsTheSelectedTotal() {
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G2", 1);
        server.addToCart(USER, "Z1", "G6", 1);   // a gift already in the cart: the page has no way to the exchange dialog
        MainActivity home = BCart.openLoggedIn(server, USER, "纸巾(换购)");
        View root = home.getWindow().getDecorView();
        assertEquals("点击参加劲爆商品大换购", text(root, R.id.shop_cart_list_business_huangou_tv));
        assertEquals("x 1", text(goods(home, "纸巾(换购)"), R.id.product_num));
        // the exchange row asks to clear the cart
        Host.find(root, v -> v.getId() == R.id.shop_cart_list_business_huangou_ll).performClick();
        // Cancelling the clear dialog leaves the cart and the gift as they were.
        Host.answerDialog("确定清空购物车吗？", R.id.common_dialog_cancel_button);

        // Unselecting the yoghurt drops the selected total to ￥39.90, short of the exchange by
        // 10.10 (so it needs 50.00). The gift is taken out, both on screen and as the server's
        // "hg-G6" key.
        tapCheck(goods(home, "希腊风味酸奶").findViewById(R.id.product_choice_item_tb));
        Host.runUntil(() -> !Host.screenText(home).contains("纸巾(换购)"), 10000, "the gift taken out");
        assertFalse(cart(), server.cart(USER, "Z1").containsKey("hg-G6"));
        assertEquals("再加10.10元可参加换购呦~", text(root, R.id.shop_cart_list_business_huangou_tv));
        assertEquals("￥39.90", text(root, R.id.shop_cart_list_business_price_tv));

        // in edit mode the exchange row clears its shop
        shop(home, "中南便利店").findViewById(R.id.shop_cart_list_business_operation_tv).performClick();
        Host.run(300);
        // The same exchange row, now in edit mode, asks to clear the shop instead. The shop is the
        // cart's only one, so confirming empties the cart.
        Host.find(root, v -> v.getId() == R.id.shop_cart_list_business_huangou_ll).performClick();
        Host.answerDialog("确定清空该商家的商品吗？", R.id.common_dialog_certain_button);
        Host.runUntil(() -> Host.screenText(home).contains("你的购物车空空如也"), 10000, "the cleared shop");
        assertEquals("{}", cart());
    }

    @Test
    public void settleRefusesWithoutGoodsOrOverLimits() {
        // Already at 99, the limit: the plus tap is refused with a toast and the server keeps
        // G3=99.
        server.addToCart(USER, "Z1", "G3", 99);
        MainActivity home = BCart.openLoggedIn(server, USER, "冰爽可乐");
        goods(home, "冰爽可乐").findViewById(R.id.add_product).performClick();
        Host.run(300);
        assertEquals("商品数量不能大于99", ShadowToast.getTextOfLatestToast());
        assertEquals("{G3=99}", cart());

        // The shop's check box unselects every goods of the shop, so settle counts 0 and refuses
        // with a toast before any yxorder is sent.
        tapCheck(shop(home, "中南便利店").findViewById(R.id.shop_cart_list_business_choice_item_tb));
        View root = home.getWindow().getDecorView();
        Host.runUntil(() -> "去结算(0)".equals(text(root, R.id.shop_cart_list_business_yx_order_btn)), 10000, "nothing selected");
        assertFalse(((android.widget.ToggleButton) goods(home, "冰爽可乐").findViewById(R.id.product_choice_item_tb)).isChecked());
        Host.find(root, v -> v.getId() == R.id.shop_cart_list_business_yx_order_btn).performClick();
        Host.run(300);
        assertEquals("当前没有可结算的商品", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("yxorder"));

        // A second tap selects all again, giving back the 99 cans.
        tapCheck(shop(home, "中南便利店").findViewById(R.id.shop_cart_list_business_choice_item_tb));
        Host.runUntil(() -> "去结算(99)".equals(text(root, R.id.shop_cart_list_business_yx_order_btn)), 10000, "all selected again");
    }

    @Test
    public void settleSendsTheAddressPickedInThePopup() {
        server.addToCart(USER, "Z1", "G3", 1);
        MainActivity home = BCart.openLoggedIn(server, USER, "收货人：张三");
        // a second address in the same community, added from the address popup, becomes the current one
        home.findViewById(R.id.activity_shop_cart_address_ll).performClick();
        addressPopup().getContentView().findViewById(R.id.popwindow_shopcart_address_add_ll).performClick();
        // The popup's add row opens the address editor; the community comes from the picker, whose
        // result is handed back to the editor.
        AddressEditActivity edit = Host.follow(AddressEditActivity.class, 10000);
        edit.findViewById(R.id.choice_xq_btn).performClick();
        BAddress.pickCourt(edit, "中南", "中南花园");
        ((EditText) edit.findViewById(R.id.choice_address_btn)).setText("1栋101");
        ((EditText) edit.findViewById(R.id.choice_receiver_btn)).setText("李雷");
        ((EditText) edit.findViewById(R.id.choice_phone_btn)).setText("13912345678");
        edit.findViewById(R.id.save_address_btn).performClick();
        Host.runUntil(edit::isFinishing, 10000, "the saved address");
        // The editor finished over the main screen, which is paused and resumed as the system
        // would; only then does the cart show the new receiver.
        Host.returnTo(home);
        Host.runUntil(() -> Host.screenText(home).contains("收货人：李雷"), 10000, "the new address on the cart");

        // the user picks 张三's address again and settles
        home.findViewById(R.id.activity_shop_cart_address_ll).performClick();
        // Checking 张三's row in the address popup makes that address the current one again.
        Host.row(addressPopup().getContentView(), R.id.shopcart_address_list_child_name, "张三")
                .findViewById(R.id.shopcart_address_list_child_checkbox).performClick();
        Host.runUntil(() -> Host.screenText(home).contains("收货人：张三"), 10000, "the picked address on the cart");
        ConfirmOrderActivity confirm = BCart.settle(server, home);
        BCart.pickTomorrow(confirm);
        confirm.findViewById(R.id.pay_way_cash_ll).performClick();
        confirm.findViewById(R.id.confirm_order).performClick();
        Host.runUntil(() -> server.calls().contains("qrorder"), 10000, "the submitted order");
        Host.run(500);
        // The last id of the user's orders is the one just submitted. Its address ends with 张三's
        // "3栋2单元501" rather than the "1栋101" just added, so settle sent the picked address.
        java.util.List<String> ids = server.orderIds(USER);
        com.alibaba.fastjson.JSONObject order = server.order(ids.get(ids.size() - 1));
        assertEquals("张三", order.getString("name"));
        assertTrue(order.getString("address"), order.getString("address").endsWith("|3栋2单元501"));
    }

    private static PopupWindow addressPopup() {
        // Gives the tap time to show the popup before the latest popup window the app opened is
        // taken.
        Host.run(200);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void settleAsksForAnAddressFirst() {
        // This number gets no receiver on the cart. Settling then only shows the address toast and
        // never sends yxorder.
        server.addToCart("13800000002", "Z1", "G3", 1);
        MainActivity home = BCart.openLoggedIn(server, "13800000002", "冰爽可乐");
        Host.find(home.getWindow().getDecorView(), v -> v.getId() == R.id.shop_cart_list_business_yx_order_btn).performClick();
        Host.run(300);
        assertEquals("请先选择您的收获地址哦", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("yxorder"));
    }
}
