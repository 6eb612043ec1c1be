/*
 * Drives the favourites flow end to end under Robolectric, against a stub server that is started
 * fresh before each test and stopped after it. Each test starts the app and opens the first
 * guessed goods from the home grid through openFirstGuess. It then reads the collect state from
 * the resource id behind the detail's star background through collectIcon. The first test collects
 * while logged out and sees the favourite in the local list. It then logs in, expects the stub to
 * hold the favourite, and opens, reopens and deletes it from the server list. The other two tests
 * stay logged out and check what collect and un-collect do to the favourites kept on the device.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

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
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import com.lidroid.xutils.db.sqlite.Selector;
import stubserver.StubServer;

/** Job: favourites (kept on the device while logged out and uploaded at log-in; listed, opened and cancelled on the server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FavouritesJobTest {
    /**
     * Set by startServer before each test and stopped by stopServer after it, so recorded calls
     * and collections never carry over from one test to the next.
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

    @Test
    public void deviceFavouriteIsUploadedAtLogInThenListedOpenedAndCancelled() {
        MainActivity main = (MainActivity) AppStart.startB();
        ProductDetailActivity detail = openFirstGuess(main);
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        // While logged out, the tap alone must switch the star to its pressed drawable; the second
        // test shows that this sends no goodscollection request.
        assertEquals(R.drawable.category_person_center_content_store_icon_pressed, collectIcon(detail));
        detail.finish();

        main.findViewById(R.id.category_home_ll_collection).performClick();
        MyCollectActivity local = Host.follow(MyCollectActivity.class, 10000);
        // The local list must show the goods within 5000 ms while no user is logged in.
        Host.runUntil(() -> Host.screenText(local).contains("冰爽可乐"), 5000, "the favourite kept on the device");
        local.finish();

        BLogin.fromPersonCentre(main, server, "13800000002");
        // The stub must hold exactly one favourite for this user, the entry "Z1|G3", so both a
        // duplicate upload and a missing one fail here.
        Host.runUntil(() -> server.collections("13800000002").equals(List.of("Z1|G3")), 10000, "the favourite uploaded");
        main.findViewById(R.id.home_page_view).performClick();
        // logged in, a detail asks the server whether its goods is collected
        ProductDetailActivity asked = openFirstGuess(main);
        Host.runUntil(() -> collectIcon(asked) == R.drawable.category_person_center_content_store_icon_pressed, 10000, "shown collected");
        // Only the status field is checked: the detail's query must send "3", while the list
        // request checked below sends "2".
        assertEquals("3", server.lastRequest("goodscollection").getString("status"));
        asked.finish();
        main.findViewById(R.id.category_home_ll_collection).performClick();
        MyCollectActivity list = Host.follow(MyCollectActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(list).contains("冰爽可乐"), 10000, "the favourites on the server");
        assertEquals("2", server.lastRequest("goodscollection").getString("status"));

        // a favourite opens its detail, shown collected
        AdapterView<?> rows = list.findViewById(R.id.person_center_my_collect_refresh_list_view);
        // Outside edit mode, tapping the row must open the product detail rather than pick the
        // row.
        Host.tapRow(rows, "冰爽可乐");
        ProductDetailActivity opened = Host.follow(ProductDetailActivity.class, 10000);
        assertEquals(R.drawable.category_person_center_content_store_icon_pressed, collectIcon(opened));
        opened.finish();
        Host.returnTo(list);

        // edit, pick it, delete: gone from the server, the empty prompt shows
        Host.runUntil(() -> list.products.size() == 1, 10000, "the list loaded again");
        list.findViewById(R.id.deleted_btn).performClick();
        // With edit mode on, the same tap picks the row for deletion instead of opening it.
        Host.tapRow(rows, "冰爽可乐");
        list.findViewById(R.id.delete_btn).performClick();
        Host.runUntil(() -> server.collections("13800000002").isEmpty(), 10000, "favourite cancelled on the server");
        Host.runUntil(() -> list.findViewById(R.id.person_center_my_collect_prompt_container).getVisibility() == View.VISIBLE, 10000, "empty prompt");
    }

    @Test
    public void deviceFavouriteShowsOnTheDetailAndIsTakenBackThere() {
        MainActivity main = (MainActivity) AppStart.startB();
        ProductDetailActivity detail = openFirstGuess(main);
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        detail.finish();
        // a later visit shows it collected; a tap takes it back
        ProductDetailActivity again = openFirstGuess(main);
        // Still logged out, the second visit must show the pressed star as soon as the detail is
        // ready, read from the device.
        assertEquals(R.drawable.category_person_center_content_store_icon_pressed, collectIcon(again));
        again.findViewById(R.id.activity_product_info_store_rl).performClick();
        assertEquals(R.drawable.category_person_center_content_store_icon_normal, collectIcon(again));
        again.finish();
        main.findViewById(R.id.category_home_ll_collection).performClick();
        MyCollectActivity list = Host.follow(MyCollectActivity.class, 10000);
        // Nothing is requested here, so there is no event to wait for; a fixed 500 ms of run time
        // passes before the empty prompt is checked.
        Host.run(500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.person_center_my_collect_prompt_container).getVisibility());
        // The whole call log is the failure message, so a stray goodscollection request also shows
        // what else was sent.
        assertTrue(server.calls().toString(), !server.calls().contains("goodscollection"));
    }

    @Test
    public void loggedOutCollectTakenBackKeepsTheSameGoodsCollectedInAnotherZone() throws Exception {
        MainActivity main = (MainActivity) AppStart.startB();
        DbDao db = BaseApplication.getInstance().getDataProvider();
        CachedBean cola = new CachedBean();
        cola.setSkuCode("G3");
        cola.setName("冰爽可乐");
        CartGoods inOtherZone = new CartGoods();
        inOtherZone.setProductName("Z2");
        inOtherZone.setSpecDesc("G3");
        inOtherZone.setBrand("1");
        inOtherZone.setProduct(cola);
        // A local row, inOtherZone, for the same goods G3 exists before the detail opens, with
        // "Z2" in productName and "1" in brand.
        db.saveOrUpdate(inOtherZone);
        ProductDetailActivity detail = openFirstGuess(main);
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        assertEquals(R.drawable.category_person_center_content_store_icon_pressed, collectIcon(detail));
        detail.findViewById(R.id.activity_product_info_store_rl).performClick();
        assertEquals(R.drawable.category_person_center_content_store_icon_normal, collectIcon(detail));
        // Collecting and then un-collecting must remove only the row the collect added: exactly
        // one row is left, and it is the seeded one, so taking back by goods code alone fails this
        // test.
        List<CartGoods> left = db.findAll(Selector.from(CartGoods.class));
        assertEquals(1, left.size());
        assertEquals("Z2", left.get(0).getProductName());
    }

    /**
     * Waits up to 20000 ms for the home grid to hold at least one guess, clicks position 0 with no
     * view, and follows the detail screen that opens. It then waits until that screen shows the
     * cola and runs 500 ms more before callers read the star.
     */
    private static ProductDetailActivity openFirstGuess(MainActivity main) {
        GridView guesses = main.findViewById(R.id.category_home_product_gridview);
        Host.runUntil(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0, 20000, "guessed goods");
        guesses.performItemClick(null, 0, 0);
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains("冰爽可乐"), 10000, "the detail");
        Host.run(500);
        return detail;
    }

    /**
     * Returns the drawable resource id that the star image's background was created from, as the
     * Robolectric shadow records it, for comparison with the pressed and normal icon ids.
     */
    private static int collectIcon(ProductDetailActivity detail) {
        return shadowOf(detail.findViewById(R.id.activity_product_info_store_imageview).getBackground()).getCreatedFromResId();
    }
}
