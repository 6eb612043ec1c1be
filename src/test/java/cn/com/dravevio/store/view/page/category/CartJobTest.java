package cn.com.dravevio.store.view.page.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import stubserver.StubServer;

/** Cart (tab 3 of the main screen, ShopingCartPageViewNew): the server cart of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {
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

    /** From the launcher, logged in through the person centre; returns the main screen. */
    private MainActivity startLoggedIn(String phone) {
        return logIn((MainActivity) AppStart.startB(), phone);
    }

    private MainActivity logIn(MainActivity home, String phone) {
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.category_person_center_new_login_icon_textview).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        ((CustomEditText) login.findViewById(R.id.login_user)).setText(phone);
        login.findViewById(R.id.activity_login_send_check_number_button).performClick();
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 10000, "the SMS code");
        ((CustomEditText) login.findViewById(R.id.login_password)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.login_btn).performClick();
        Host.runUntil(login::isFinishing, 10000, "the log-in");
        return home;
    }

    private static MainActivity openCart(MainActivity home, String shows) {
        home.findViewById(R.id.shop_cart_page_rl).performClick();
        Host.runUntil(() -> Host.screenText(home).contains(shows), 10000, "the cart showing " + shows);
        Host.run(200);
        return home;
    }

    /** The cart row of the goods with this name. */
    private static View row(View root, String name) {
        View found = find(root, v -> v.getId() == R.id.product_name && name.equals(((TextView) v).getText().toString()));
        while (!(found.getParent() instanceof ListView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View v, java.util.function.Predicate<View> p) {
        if (v.getVisibility() == View.VISIBLE && p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View shopView(MainActivity home, int id) {
        return find(home.getWindow().getDecorView(), v -> v.getId() == id);
    }

    /** A finger tap on a check box (the listeners only take pressed changes). */
    private static void tapCheck(View box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).toString(), Host.texts(dialog.getWindow().getDecorView()).contains(text));
        dialog.findViewById(R.id.common_dialog_certain_button).performClick();
    }

    private String cart() {
        return server.cart(USER, "Z1").toString();
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) shopView(home, id)).getText().toString();
    }

    @Test
    public void cartChangesQuantityAndSettles() {
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G3", 2);
        MainActivity home = (MainActivity) AppStart.startB();
        openCart(home, "你的购物车空空如也");
        assertFalse(server.calls().contains("cartquerynew"));

        openCart(logIn(home, USER), "全脂纯牛奶");
        String screen = Host.screenText(home);
        assertTrue(screen, screen.contains("中南便利店") && screen.contains("冰爽可乐") && screen.contains("收货人：张三"));
        assertEquals("￥45.90", text(home, R.id.shop_cart_list_business_price_tv));
        assertEquals("去结算(3)", text(home, R.id.shop_cart_list_business_yx_order_btn));
        assertEquals("3", ((TextView) home.findViewById(R.id.has_product_num_sign)).getText().toString());

        row(home.getWindow().getDecorView(), "冰爽可乐").findViewById(R.id.add_product).performClick();
        MainActivity h = home;
        Host.runUntil(() -> "￥48.90".equals(text(h, R.id.shop_cart_list_business_price_tv)), 10000, "the new total");
        assertEquals("{G1=1, G3=3}", cart());

        row(home.getWindow().getDecorView(), "全脂纯牛奶").findViewById(R.id.duce_product).performClick();
        confirmDialog("确定删除该商品吗？");
        Host.runUntil(() -> !Host.screenText(h).contains("全脂纯牛奶"), 10000, "the removed goods");
        assertEquals("{G3=3}", cart());
        assertEquals("再买30.00元即可免运费", text(home, R.id.shop_cart_list_business_coudan_tv));

        shopView(home, R.id.shop_cart_list_business_yx_order_btn).performClick();
        ConfirmOrderActivity confirm = Host.follow(ConfirmOrderActivity.class, 10000);
        assertTrue(Host.screenText(confirm), Host.screenText(confirm).contains("共3件"));
        assertEquals("G3", server.lastRequest("yxorder").getJSONArray("orderlist").getJSONObject(0).getString("goodsid"));
        assertEquals("3", server.lastRequest("yxorder").getJSONArray("orderlist").getJSONObject(0).getString("goodscnt"));
    }

    @Test
    public void editModeDeletesGoodsAndClearsShops() {
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G3", 2);
        server.addToCart(USER, "Z1", "J1", 1);
        MainActivity home = openCart(startLoggedIn(USER), "精品水果屋");
        View s1 = find(home.getWindow().getDecorView(), v -> v.getId() == R.id.shop_cart_list_business_name_tv && "中南便利店".equals(((TextView) v).getText().toString()));
        while (!(s1.getParent() instanceof ListView)) {
            s1 = (View) s1.getParent();
        }
        s1.findViewById(R.id.shop_cart_list_business_operation_tv).performClick();
        row(s1, "冰爽可乐").findViewById(R.id.delete_product).performClick();
        confirmDialog("确定删除该商品吗？");
        Host.runUntil(() -> !Host.screenText(home).contains("冰爽可乐"), 10000, "the deleted goods");
        assertEquals("{G1=1, J1=1}", cart());

        View b1 = find(home.getWindow().getDecorView(), v -> v.getId() == R.id.shop_cart_list_business_name_tv && "精品水果屋".equals(((TextView) v).getText().toString()));
        while (!(b1.getParent() instanceof ListView)) {
            b1 = (View) b1.getParent();
        }
        b1.findViewById(R.id.shop_cart_list_business_operation_tv).performClick();
        b1.findViewById(R.id.shop_cart_list_business_clear_btn).performClick();
        confirmDialog("确定清空该商家的商品吗？");
        Host.runUntil(() -> !Host.screenText(home).contains("精品水果屋"), 10000, "the cleared shop");
        assertEquals("{G1=1}", cart());

        home.findViewById(R.id.title_more_textview).performClick();
        confirmDialog("确定清空购物车吗？");
        Host.runUntil(() -> Host.screenText(home).contains("你的购物车空空如也"), 10000, "the empty cart");
        assertEquals("{}", cart());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.has_product_num_sign).getVisibility());
    }

    @Test
    public void exchangeGiftFollowsTheSelectedTotal() {
        server.addToCart(USER, "Z1", "G1", 1);
        server.addToCart(USER, "Z1", "G2", 1);
        MainActivity home = openCart(startLoggedIn(USER), "希腊风味酸奶");
        assertEquals("点击参加劲爆商品大换购", text(home, R.id.shop_cart_list_business_huangou_tv));
        shopView(home, R.id.shop_cart_list_business_huangou_ll).performClick();
        Host.run(300);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(gifts.getWindow().getDecorView()).toString(), Host.texts(gifts.getWindow().getDecorView()).contains("纸巾(换购)"));
        find(gifts.getWindow().getDecorView(), v -> v.getId() == R.id.dialog_huangou_item_add_imageview).performClick();
        Host.runUntil(() -> Host.screenText(home).contains("纸巾(换购)"), 10000, "the gift in the cart");
        assertTrue(cart(), server.cart(USER, "Z1").containsKey("hg-G6"));
        assertEquals("x 1", ((TextView) row(home.getWindow().getDecorView(), "纸巾(换购)").findViewById(R.id.product_num)).getText().toString());

        tapCheck(row(home.getWindow().getDecorView(), "希腊风味酸奶").findViewById(R.id.product_choice_item_tb));
        Host.runUntil(() -> !Host.screenText(home).contains("纸巾(换购)"), 10000, "the gift taken out");
        assertFalse(cart(), server.cart(USER, "Z1").containsKey("hg-G6"));
        assertEquals("再加10.10元可参加换购呦~", text(home, R.id.shop_cart_list_business_huangou_tv));
        assertEquals("￥39.90", text(home, R.id.shop_cart_list_business_price_tv));
    }

    @Test
    public void settleRefusesWithoutGoodsOrOverLimits() {
        server.addToCart(USER, "Z1", "G3", 99);
        MainActivity home = openCart(startLoggedIn(USER), "冰爽可乐");
        View cola = row(home.getWindow().getDecorView(), "冰爽可乐");
        cola.findViewById(R.id.add_product).performClick();
        Host.run(300);
        assertEquals("商品数量不能大于99", ShadowToast.getTextOfLatestToast());
        assertEquals("{G3=99}", cart());

        tapCheck(cola.findViewById(R.id.product_choice_item_tb));
        Host.run(300);
        assertEquals("去结算(0)", text(home, R.id.shop_cart_list_business_yx_order_btn));
        shopView(home, R.id.shop_cart_list_business_yx_order_btn).performClick();
        Host.run(300);
        assertEquals("当前没有可结算的商品", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("yxorder"));
    }

    @Test
    public void settleAsksForAnAddressFirst() {
        server.addToCart("13800000002", "Z1", "G3", 1);
        MainActivity home = openCart(startLoggedIn("13800000002"), "冰爽可乐");
        shopView(home, R.id.shop_cart_list_business_yx_order_btn).performClick();
        Host.run(300);
        assertEquals("请先选择您的收获地址哦", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("yxorder"));
    }
}
