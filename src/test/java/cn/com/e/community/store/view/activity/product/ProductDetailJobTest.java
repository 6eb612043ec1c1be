/*
 * Follows a product detail in two tests against a stub server. The first opens a guessed goods
 * from the home page, then a recommendation in its place; it changes the quantity, adds to the
 * cart after a log-in, collects and uncollects, and switches to a zone where the goods is not
 * sold. The second opens a goods from a banner, checks the quantity floor, then reaches sold-out
 * apples through the category tree. Every detail re-reads its goods through goodsquery2, and the
 * checks look at the parameters of that request.
 */
package cn.com.e.community.store.view.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import stubserver.StubServer;

/** Job: view a product's detail (pictures, quantity, add to cart, collect, change of zone). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProductDetailJobTest {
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
    public void detailAddsToCartAfterLogInCollectsAndFollowsTheZone() {
        MainActivity main = (MainActivity) AppStart.startB();
        GridView guesses = main.findViewById(R.id.category_home_product_gridview);
        // The home guesses load from the server; item 0 is then clicked with no view.
        Host.runUntil(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0, 20000, "guessed goods");
        guesses.performItemClick(null, 0, 0);
        ProductDetailActivity first = Host.follow(ProductDetailActivity.class, 10000);
        // The detail re-reads the clicked goods by its id, G3.
        Host.runUntil(() -> "G3".equals(server.lastRequest("goodsquery2").getString("goodsids")), 10000, "the goods re-read");
        Host.run(300);
        String screen = Host.screenText(first);
        assertTrue(screen, screen.contains("冰爽可乐") && screen.contains("500ml") && screen.contains("980"));
        // "others also bought": four goods of the zone; one opens in place of this detail
        Host.runUntil(() -> "4".equals(server.lastRequest("cnxhgoodsquery").getString("pagesize")), 10000, "recommendations asked");
        Host.run(300);
        // Tapping the second recommendation finishes this detail and opens a new one for that
        // goods.
        first.findViewById(R.id.activity_product_detail_may_be_like_second_img).performClick();
        assertTrue(first.isFinishing());
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains("全脂纯牛奶"), 10000, "the recommended goods");
        Host.run(300);
        // The page counter matches the single picture in the pager.
        assertEquals("1", Host.text(detail, R.id.activity_product_info_page_sum));
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.activity_product_detail_viewpager)).getAdapter().getCount());

        // quantity: up twice, down once
        EditText count = detail.findViewById(R.id.activity_product_detail_shopping_char_count_button);
        detail.findViewById(R.id.activity_product_detail_shopping_char_add_imageview).performClick();
        detail.findViewById(R.id.activity_product_detail_shopping_char_add_imageview).performClick();
        detail.findViewById(R.id.activity_product_detail_shopping_char_duce_imageview).performClick();
        // Starting at 1: two taps up give 3, one down gives 2.
        assertEquals("2", count.getText().toString());

        // adding logged out asks for a log-in; back on the detail the user adds again
        detail.findViewById(R.id.add_shopping_cart).performClick();
        // Adding while logged out leads to a log-in; back on the detail, the goods is read again
        // with the user's id.
        BLogin.logIn(server, "13800000001");
        Host.returnTo(detail);
        Host.runUntil(() -> "13800000001".equals(server.lastRequest("goodsquery2").getString("userloginid")), 10000, "the goods re-read for the user");
        Host.run(300);
        // The re-read leaves the count at 1, since one tap up then shows 2, and 2 is the quantity
        // that reaches the server's cart.
        detail.findViewById(R.id.activity_product_detail_shopping_char_add_imageview).performClick();
        detail.findViewById(R.id.add_shopping_cart).performClick();
        Host.runUntil(() -> "在购物车中".equals(Host.text(detail, R.id.add_shopping_cart)), 10000, "goods shown in the cart");
        assertEquals(Map.of("G1", 2), server.cart("13800000001", "Z1"));
        assertEquals("2", count.getText().toString());

        // collect, then take it back
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        // The collected state is read from the resource id of the icon's background.
        Host.runUntil(() -> collectIcon(detail) == R.drawable.category_person_center_content_store_icon_pressed, 10000, "goods shown collected");
        assertEquals(List.of("Z1|G1"), server.collections("13800000001"));
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        Host.runUntil(() -> collectIcon(detail) == R.drawable.category_person_center_content_store_icon_normal, 10000, "collection shown taken back");
        assertEquals(List.of(), server.collections("13800000001"));
        // Taking the collection back sends status "0" and empties the user's collections.
        assertEquals("0", server.lastRequest("goodscollection").getString("status"));

        // another zone: the goods is not sold there
        detail.findViewById(R.id.ll_choice_sq).performClick();
        ChoiceSqActivity zones = Host.follow(ChoiceSqActivity.class, 10000);
        AdapterView<?> list = zones.findViewById(R.id.sq_lists);
        Host.runUntil(() -> Host.screenText(zones).contains("江岸区"), 10000, "districts of the city");
        // A district is picked first, then a community in it; the detail gets the choice as an
        // activity result.
        Host.tapRow(list, "江岸区");
        Host.tapRow(list, "江岸社区");
        Host.returnResult(detail, zones);
        Host.runUntil(() -> "Z2".equals(server.lastRequest("goodsquery2").getString("zoneid")), 10000, "the goods read in the other zone");
        // In zone Z2 the not-sold sign shows and the cart bar is hidden.
        Host.runUntil(() -> detail.findViewById(R.id.no_product_sign).getVisibility() == View.VISIBLE, 10000, "not sold there");
        assertEquals(View.GONE, detail.findViewById(R.id.has_product_sign).getVisibility());
    }

    @Test
    public void bannerOpensGoodsByIdAndSoldOutGoodsShowsNoCartBar() {
        MainActivity main = (MainActivity) AppStart.startB();
        // the third banner names a goods: swiped to and tapped, its detail reads it by that id
        android.support.v4.view.ViewPager banners = main.findViewById(R.id.category_home_viewpager);
        // Moves straight to the third banner, index 2, with no animation.
        banners.setCurrentItem(2, false);
        Host.run(100);
        // Page 2 is the child laid out at two pager widths from the left.
        Host.find(banners, v -> v.getParent() == banners && v.getLeft() == 2 * banners.getWidth()).performClick();
        ProductDetailActivity rice = Host.follow(ProductDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(rice).contains("东北大米"), 10000, "the goods of the banner");
        assertEquals("G4", server.lastRequest("goodsquery2").getString("goodsids"));
        rice.findViewById(R.id.activity_product_detail_shopping_char_duce_imageview).performClick();
        // Tapping down at 1 leaves 1, so the count stays at 1 or above.
        assertEquals("1", ((EditText) rice.findViewById(R.id.activity_product_detail_shopping_char_count_button)).getText().toString());
        // Finishing the detail returns to the main screen for the category path.
        rice.finish();

        // sold-out apples: no cart bar
        main.findViewById(R.id.sort_page_view).performClick();
        Host.runUntil(() -> Host.screenText(main).contains("粮油生鲜"), 10000, "category tree");
        AdapterView<?> firsts = main.findViewById(R.id.category_sort_first_listview);
        Host.tapRow(firsts, "粮油生鲜");
        Host.tapRow(main.findViewById(R.id.category_sort_secthird_gridview), "苹果");
        cn.com.e.community.store.view.activity.category.CategoryProductActivity apples =
                Host.follow(cn.com.e.community.store.view.activity.category.CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(apples).contains("脆甜苹果"), 10000, "apples");
        Host.tapRow(apples.findViewById(R.id.sort_category_list_new_list_view), "脆甜苹果");
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        // A sold-out goods shows the not-sold sign instead of the cart bar.
        Host.run(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_product_sign).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.has_product_sign).getVisibility());
    }

    /**
     * Returns the drawable resource that the collect icon's background was created from, read
     * through its Robolectric shadow.
     */
    private static int collectIcon(ProductDetailActivity detail) {
        return org.robolectric.Shadows.shadowOf(detail.findViewById(R.id.activity_product_info_store_imageview).getBackground()).getCreatedFromResId();
    }
}
