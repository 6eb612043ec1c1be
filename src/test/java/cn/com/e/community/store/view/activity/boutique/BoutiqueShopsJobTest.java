/*
 * Covers the nearby boutique shops. This includes opening them from the home page, the shop list,
 * goods grouped by category, adding single-SKU goods from the list and multi-SKU goods from their
 * detail, the shop's details, and a resting shop that takes no goods. The stub server's clock
 * decides whether the shop is open (10:30) or resting (22:30), so setClock runs before the app
 * starts. Cart contents are checked on the server by user and zone. The h1600dp qualifier gives a
 * taller screen, so more list rows are laid out at once for Host.row to find.
 */
package cn.com.e.community.store.view.activity.boutique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import stubserver.StubServer;

/** Job: nearby boutique shops (shop list, goods by category, shop details, SKU choice, adding to the cart). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BoutiqueShopsJobTest {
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
    public void shopGoodsGoIntoTheCartByListAndBySku() {
        // Set before the app starts, so the first shop query already sees an open shop.
        server.setClock("10:30");
        MainActivity main = (MainActivity) AppStart.startB();
        main.findViewById(R.id.category_home_tv_model_boutique_name).performClick();
        NearbyBusinessActivity nearby = Host.follow(NearbyBusinessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(nearby).contains("精品水果屋"), 10000, "nearby shops");
        AdapterView<?> shops = nearby.findViewById(R.id.nearyby_business_listview);
        View row = Host.row(shops, R.id.activity_nearby_business_product_name_tv, "精品水果屋");
        // For an open shop, the rest marker on its row stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.activity_nearby_business_shop_rest_btn).getVisibility());
        // The row's position is taken from the row view itself, so the tap hits the shop that was
        // found by name.
        Host.tapItem(shops, shops.getPositionForView(row));
        BusinessProductListActivity shop = Host.follow(BusinessProductListActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(shop).contains("海南芒果"), 10000, "the shop's goods");
        // B1 is the shop id the stub server gives this shop.
        assertEquals("B1", server.lastRequest("boutiquegoodsquery").getString("shopid"));
        String screen = Host.screenText(shop);
        assertTrue(screen, screen.contains("进口水果") && screen.contains("国产水果") && screen.contains("智利车厘子") && screen.contains("海南芒果"));

        // the single-SKU goods is added from the list, after a log-in
        addButton(shop, "海南芒果").performClick();
        // The log-in result is delivered to the shop screen, which lets the pending add complete.
        Host.returnResult(shop, BLogin.logIn(server, "13800000001"));
        Host.runUntil(() -> "1".equals(Host.text(shop, R.id.business_trans_shopping_cart_has)), 10000, "cart badge of the shop");
        // The server cart for this user in zone Z1 now holds one J3.
        assertEquals(Map.of("J3", 1), server.cart("13800000001", "Z1"));
        assertEquals("去结算", Host.text(shop, R.id.business_product_list_balance_tv));

        // the two-SKU goods opens its detail, where a SKU is chosen
        Host.row(shop.findViewById(R.id.pinnedListView), R.id.business_product_list_item_name_tv, "智利车厘子")
                .findViewById(R.id.business_produt_list_select_spec_btn).performClick();
        BusinessProductDetailActivity detail = Host.follow(BusinessProductDetailActivity.class, 10000);
        // The detail opens on the first SKU.
        assertEquals("500g装", Host.text(detail, R.id.business_product_detail_name_tv));
        AdapterView<?> skus = detail.findViewById(R.id.business_product_detail_gridview);
        // A short run lets the SKU grid lay out its cells before one is searched for.
        Host.run(200);
        Host.row(skus, R.id.business_product_detail_gridview_item_tv, "1kg装")
                .findViewById(R.id.business_product_detail_gridview_item_tv).performClick();
        // Choosing the other SKU switches the displayed price to that SKU's price.
        assertEquals("￥95.00", Host.text(detail, R.id.business_product_detail_price_tv));
        // One tap on the plus raises the count from 1 to 2, so the cart add that follows sends 2
        // of J2.
        detail.findViewById(R.id.business_product_detail_shopping_char_add_imageview).performClick();
        detail.findViewById(R.id.business_product_detail_add_shopping_cart).performClick();
        // The badge reads 3: one J3 plus two J2.
        Host.runUntil(() -> "3".equals(Host.text(detail, R.id.business_trans_shopping_cart_has)), 10000, "cart badge on the detail");
        assertEquals(Map.of("J3", 1, "J2", 2), server.cart("13800000001", "Z1"));
        detail.finish();
        // Returning to the shop must refresh its cart total.
        Host.returnTo(shop);
        // The total is 225.00: 2 × 95.00 = 190.00 for J2, which leaves 35.00 for the single J3.
        Host.runUntil(() -> "￥225.00".equals(Host.text(shop, R.id.business_product_list_shop_cart_price_tv)), 10000, "cart total of the shop");

        // the shop's details
        shop.findViewById(R.id.title_more_textview).performClick();
        BusinessDetailActivity about = Host.follow(BusinessDetailActivity.class, 10000);
        screen = Host.screenText(about);
        assertTrue(screen, screen.contains("精品水果屋") && screen.contains("中南路6号") && screen.contains("027-80000003"));
        // The phone entry starts a dial intent whose data is a tel: URI with the shop's number.
        about.findViewById(R.id.business_detail_shop_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:027-80000003", dial.getDataString());
    }

    @Test
    public void restingShopTakesNoGoods() {
        // 22:30 puts the shop in its resting state.
        server.setClock("22:30");
        MainActivity main = (MainActivity) AppStart.startB();
        main.findViewById(R.id.category_home_tv_model_boutique_name).performClick();
        NearbyBusinessActivity nearby = Host.follow(NearbyBusinessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(nearby).contains("精品水果屋"), 10000, "nearby shops");
        View row = Host.row(nearby.findViewById(R.id.nearyby_business_listview), R.id.activity_nearby_business_product_name_tv, "精品水果屋");
        // For a resting shop, the rest marker on its row is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.activity_nearby_business_shop_rest_btn).getVisibility());
        // The shop is also opened from the home page tile, and it still lists its goods while
        // resting.
        BusinessProductListActivity shop = openShop(main);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.business_product_list_rest_rl).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.business_product_list_shop_info_rl).getVisibility());
        // Only screen calls are counted, because the push service polls on its own and would
        // change a full count.
        long calls = appCalls();
        addButton(shop, "海南芒果").performClick();
        Host.run(500);
        // No new screen call: the add button of a resting shop reaches no server.
        assertEquals(calls, appCalls());

        // a goods opened by its id (as an order's detail does): read with its SKUs, the shop resting
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), BusinessProductDetailActivity.class)
                .putExtra("entertype", "2").putExtra("zoneid", "Z1").putExtra("goodsid", "J2");
        BusinessProductDetailActivity detail = Host.launch(BusinessProductDetailActivity.class, byId);
        Host.runUntil(() -> "1kg装".equals(Host.text(detail, R.id.business_product_detail_name_tv)), 10000, "the goods read by id");
        // The goods is read by id through jskuquerybyjskuid.
        assertEquals("J2", server.lastRequest("jskuquerybyjskuid").getString("goodsid"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.business_product_detail_rest_rl).getVisibility());
        // For a resting shop, the add-to-cart bar is hidden and the rest notice is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.business_product_detail_add_cart_rl).getVisibility());
    }

    @Test
    public void clearedCountStartsAgainFromOne() {
        // An open shop, so the detail's add controls work.
        server.setClock("10:30");
        AppStart.startB();
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), BusinessProductDetailActivity.class)
                .putExtra("entertype", "2").putExtra("zoneid", "Z1").putExtra("goodsid", "J2");
        BusinessProductDetailActivity detail = Host.launch(BusinessProductDetailActivity.class, byId);
        Host.runUntil(() -> "1kg装".equals(Host.text(detail, R.id.business_product_detail_name_tv)), 10000, "the goods read by id");
        EditText count = detail.findViewById(R.id.business_product_detail_shopping_char_count_button);
        // With the field emptied, plus must give "2", so an empty count is treated as 1.
        count.setText("");
        detail.findViewById(R.id.business_product_detail_shopping_char_add_imageview).performClick();
        assertEquals("2", count.getText().toString());
    }

    /** From the shop's tile on the home page. */
    private static BusinessProductListActivity openShop(MainActivity main) {
        // The home page's boutique grid. Its first tile is taken as this shop.
        AdapterView<?> boutiques = main.findViewById(R.id.category_home_model_boutique_gridview);
        // Tiles appear only after the home page has loaded.
        Host.runUntil(() -> boutiques.getChildCount() > 0, 10000, "boutique tiles on the home page");
        Host.tapItem(boutiques, 0);
        BusinessProductListActivity shop = Host.follow(BusinessProductListActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(shop).contains("海南芒果"), 10000, "the shop's goods");
        return shop;
    }

    private static View addButton(BusinessProductListActivity shop, String name) {
        // The add icon in the row whose name text matches.
        return Host.row(shop.findViewById(R.id.pinnedListView), R.id.business_product_list_item_name_tv, name)
                .findViewById(R.id.business_product_list_item_hasproduct_img);
    }

    /** The server calls of the screens (the push service polls by itself). */
    private long appCalls() {
        // Counts each recorded call whose name does not contain "push".
        return server.calls().stream().filter(c -> !c.contains("push")).count();
    }
}
