/*
 * Follows the search page through typed, hot-word and history searches against a stub server. A
 * typed keyword opens CategoryProductActivity with the results, sends the word as goodsname in
 * goodsquery2, and is kept in the keywordList preference as a JSON array. A hot word searches at
 * once without being kept. A later visit lists the kept word, searches again when it is tapped,
 * and can clear the history, which empties both the preference and the list.
 */
package cn.com.e.community.store.view.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import stubserver.StubServer;

/** Job: search products (hot words, kept and cleared history, results in the goods list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProductSearchJobTest {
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
    public void searchByKeywordAndHotWordKeepsAndClearsHistory() {
        MainActivity main = (MainActivity) AppStart.startB();
        main.findViewById(R.id.category_home_search_product_viewgroup).performClick();
        ProductSearchActivity search = Host.follow(ProductSearchActivity.class, 10000);
        String screen = Host.screenText(search);
        // The hot words show as soon as the page opens.
        assertTrue(screen, screen.contains("牛奶") && screen.contains("大米") && screen.contains("可乐"));
        TextView confirm = search.findViewById(R.id.confirmBtn);
        // With the field empty the confirm button reads as cancel; typing changes it to confirm.
        assertEquals("取消", confirm.getText().toString());

        ((EditText) search.findViewById(R.id.activity_product_search_product_edittext)).setText("牛奶");
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        CategoryProductActivity results = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(results).contains("高钙牛奶"), 10000, "search results");
        String found = Host.screenText(results);
        // Matching takes the whole keyword: yogurt shares only one character with the
        // two-character word, so it is left out.
        assertTrue(found, found.contains("全脂纯牛奶") && found.contains("低脂牛奶") && !found.contains("酸奶"));
        assertEquals("牛奶", server.lastRequest("goodsquery2").getString("goodsname"));
        // the results' title leads back to the search page
        results.findViewById(R.id.title_category_product_viewgroup).performClick();
        assertTrue(results.isFinishing());
        Host.returnTo(search);
        assertEquals("", ((EditText) search.findViewById(R.id.activity_product_search_product_edittext)).getText().toString());

        // a hot word searches at once and is not kept
        AdapterView<?> hot = search.findViewById(R.id.activity_product_search_hotlist_gridview);
        // A tap on a hot word opens its results with no confirm; it is never added to the kept
        // list.
        Host.tapRow(hot, "大米");
        CategoryProductActivity rice = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(rice).contains("东北大米"), 10000, "hot word results");
        rice.finish();
        Host.returnTo(search);

        // the kept keyword is there on a later visit, once only, and searches again when tapped
        search.finish();
        main.findViewById(R.id.category_home_search_product_viewgroup).performClick();
        ProductSearchActivity again = Host.follow(ProductSearchActivity.class, 10000);
        assertEquals("[{\"goodsname\":\"牛奶\"}]", PreferenceUtil.getPref(again, "keywordList", ""));
        AdapterView<?> history = again.findViewById(R.id.activity_product_search_listview);
        Host.tapRow(history, "牛奶");
        CategoryProductActivity repeat = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(repeat).contains("低脂牛奶"), 10000, "results of the kept keyword");
        repeat.finish();
        Host.returnTo(again);

        // Clearing empties the preference and hides the clear label, and the history list has no
        // data rows left.
        again.findViewById(R.id.clearHistory).performClick();
        assertEquals("", PreferenceUtil.getPref(again, "keywordList", ""));
        assertFalse(Host.screenText(again).contains("清除"));
        assertEquals(0, history.getAdapter().getCount() - ((android.widget.ListView) history).getHeaderViewsCount() - ((android.widget.ListView) history).getFooterViewsCount());
        // The button is looked up again on the new page; with an empty field it acts as cancel and
        // finishes the search page.
        confirm = again.findViewById(R.id.confirmBtn);
        confirm.performClick();
        assertTrue(again.isFinishing());
    }
}
