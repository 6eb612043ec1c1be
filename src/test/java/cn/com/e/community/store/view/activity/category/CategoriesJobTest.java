/*
 * Walks the category tab into goods lists. First-level categories sit in a list, and the deeper
 * groups sit in a grid. Tapping a first level replaces the grid's contents, and tapping a grid
 * entry opens CategoryProductActivity. In the list, the test checks the initial order, toggles the
 * price sort both ways, applies a brand filter from a dialog and adds goods after a log-in,
 * confirming each step by the latest goodsquery2 request. The second test clears the cached tree
 * to force a fetch, then covers a category with no goods in this zone and sold-out goods that
 * cannot be added.
 */
package cn.com.e.community.store.view.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import stubserver.StubServer;

/** Job: browse categories (category tab, goods list with sort, brand filter and add to cart). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CategoriesJobTest {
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
    public void categoryTreeLeadsToSortedFilteredGoodsThatGoIntoTheCart() {
        MainActivity main = (MainActivity) AppStart.startB();
        main.findViewById(R.id.sort_page_view).performClick();
        AdapterView<?> firsts = main.findViewById(R.id.category_sort_first_listview);
        AdapterView<?> thirds = main.findViewById(R.id.category_sort_secthird_gridview);
        // The tree is taken as loaded once both a first-level name and an entry of the default
        // category's grid are on screen.
        Host.runUntil(() -> Host.screenText(main).contains("粮油生鲜") && Host.screenText(main).contains("酸奶"), 10000, "category tree");
        Host.tapRow(firsts, "粮油生鲜");
        Host.runUntil(() -> Host.screenText(main).contains("香蕉"), 5000, "second-level groups of the second category");
        // Switching the first level replaced the grid, so the earlier category's entry is gone.
        assertFalse(Host.screenText(main).contains("酸奶"));
        Host.tapRow(firsts, "食品饮料");
        Host.tapRow(thirds, "牛奶");

        CategoryProductActivity list = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(list).contains("高钙牛奶"), 10000, "goods of the category");
        // The chosen category's id goes to the server as clientlb.
        assertEquals("111", server.lastRequest("goodsquery2").getString("clientlb"));
        // The initial order comes from the server's default sort.
        assertOrder(list, "全脂纯牛奶", "低脂牛奶", "高钙牛奶");
        // The first tap on price sorts with the dearest goods first.
        list.findViewById(R.id.sort_category_list_rl_price).performClick();
        Host.runUntil(() -> before(list, "高钙牛奶", "全脂纯牛奶"), 10000, "dearest first");
        assertOrder(list, "高钙牛奶", "全脂纯牛奶", "低脂牛奶");
        list.findViewById(R.id.sort_category_list_rl_price).performClick();
        Host.runUntil(() -> before(list, "低脂牛奶", "全脂纯牛奶"), 10000, "cheapest first");
        // The second tap flips to cheapest first, which the request shows as pxtype "asc".
        assertEquals("asc", server.lastRequest("goodsquery2").getString("pxtype"));

        list.findViewById(R.id.sort_category_list_tv_brand).performClick();
        AlertDialog brands = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView brandList = brands.getWindow().findViewById(R.id.dialog_category_product_brand_listview);
        // Two brands are offered for these goods.
        assertEquals(2, brandList.getAdapter().getCount());
        Host.tapRow(brandList, "草原乳业");
        brands.getWindow().findViewById(R.id.dialog_category_product_brand_sure).performClick();
        Host.runUntil(() -> !Host.screenText(list).contains("高钙牛奶"), 10000, "goods of the chosen brand");
        // Chosen brand ids are sent joined, each followed by '|'; here only BR5.
        assertEquals("BR5|", server.lastRequest("goodsquery2").getString("brandids"));
        assertTrue(Host.screenText(list).contains("低脂牛奶"));

        // adding from the list asks for a log-in, then adds the goods
        list.findViewById(R.id.activity_product_search_keyword_item_product_hasproduct_imageview).performClick();
        // As in the boutique test, the log-in result is fed back to the list so the add completes.
        Host.returnResult(list, BLogin.logIn(server, "13800000002"));
        Host.runUntil(() -> server.cart("13800000002", "Z1").containsKey("G9"), 10000, "goods in the server cart");
        assertEquals(Map.of("G9", 1), server.cart("13800000002", "Z1"));
    }

    @Test
    public void treeFetchedWithoutCacheEmptyCategoryAndSoldOutGoods() {
        MainActivity main = (MainActivity) AppStart.startB();
        // An empty cached tree forces a fetch, which must carry zone Z1.
        PreferenceUtil.putPref(main, "Category_Info", "");
        main.findViewById(R.id.sort_page_view).performClick();
        AdapterView<?> firsts = main.findViewById(R.id.category_sort_first_listview);
        Host.runUntil(() -> Host.screenText(main).contains("粮油生鲜"), 10000, "category tree");
        assertEquals("Z1", server.lastRequest("flquerynew").getString("zoneid"));
        Host.tapRow(firsts, "粮油生鲜");
        Host.runUntil(() -> Host.screenText(main).contains("香蕉"), 5000, "second category");
        // bananas are sold only in another zone
        Host.tapRow(main.findViewById(R.id.category_sort_secthird_gridview), "香蕉");
        CategoryProductActivity empty = Host.follow(CategoryProductActivity.class, 10000);
        // A category with no goods in Z1 shows the no-goods prompt instead of a list.
        Host.runUntil(() -> Host.screenText(empty).contains("没有找到相关的宝贝"), 10000, "no-goods prompt");
        empty.finish();
        // apples are sold out: they show, but cannot be added
        Host.tapRow(main.findViewById(R.id.category_sort_secthird_gridview), "苹果");
        CategoryProductActivity apples = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(apples).contains("脆甜苹果"), 10000, "sold-out goods");
        View add = apples.findViewById(R.id.activity_product_search_keyword_item_product_hasproduct_imageview);
        // Only screen calls are counted, leaving out the push service's own polling.
        long calls = appCalls();
        // A dispatched touch is used rather than performClick, so a sold-out button that takes no
        // clicks makes no call.
        tap(add);
        Host.run(1000);
        assertEquals(calls, appCalls());
        // No log-in screen was started either.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A finger tap (down and up) on the view, which reaches its click listener only if it takes clicks. */
    static void tap(View view) {
        // Both events share one down time, and the up follows 50 ms later at the same point (1, 1)
        // inside the view.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // A short run lets any click the touch posted be handled.
        Host.run(100);
    }

    private static boolean before(Activity activity, String first, String second) {
        String screen = Host.screenText(activity);
        // A missing first name fails the >= 0 check. A missing second name gives -1, so for
        // example 10 < -1 is false.
        return screen.indexOf(first) >= 0 && screen.indexOf(first) < screen.indexOf(second);
    }

    private static void assertOrder(Activity activity, String... names) {
        // Each adjacent pair is checked, so three names give two comparisons: the first before the
        // second, and the second before the third.
        for (int i = 1; i < names.length; i++) {
            assertTrue(Host.screenText(activity), before(activity, names[i - 1], names[i]));
        }
    }

    /** The server calls of the screens (the push service polls by itself). */
    private long appCalls() {
        return server.calls().stream().filter(c -> !c.contains("push")).count();
    }
}
