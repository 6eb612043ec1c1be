/*
 * Drives the zone picker, ChoiceSqActivity, under Robolectric against a StubServer that is started
 * before and stopped after each test. The first test goes from the home grid's first guessed
 * product to its detail and opens the picker. It checks the districts request and the rendered
 * list, then expands the second district and picks its zone. Finally it hands the result back to
 * the detail and waits for a goods query with that zone id. The second test launches the picker
 * with no stored city and then with an unknown one; only the latter queries districts, and it ends
 * on an empty list with a toast.
 */
package cn.com.e.community.store.view.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import stubserver.StubServer;

/** Job: choose the zone (community) of the stored city, here from a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceSqJobTest {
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
    public void aProductSeenInAnotherZone() throws Exception {
        MainActivity main = (MainActivity) AppStart.startB();
        GridView guesses = main.findViewById(R.id.category_home_product_gridview);
        // Waits until the home grid's adapter has items, up to the 20000 limit; clicking earlier
        // would find no row 0.
        Host.runUntil(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0, 20000, "guessed goods");
        // A click with a null view at position 0 opens the first guessed product's detail, which
        // Host.follow then picks up.
        guesses.performItemClick(null, 0, 0);
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        detail.findViewById(R.id.ll_choice_sq).performClick();
        ChoiceSqActivity zones = Host.follow(ChoiceSqActivity.class, 10000);
        // the districts of the located city, the first one open with its zones
        Host.runUntil(() -> Host.screenText(zones).contains("中南社区"), 10000, "the zones of Wuhan");
        // The districts query must carry the stored city's id, read from the last cquerydistrict
        // request the server recorded.
        assertEquals("420100", server.lastRequest("cquerydistrict").getString("cityid"));
        // The whole screen text pins the layout: only the first district is open, showing its
        // zone, communities and delivery hours, and the second district sits collapsed at the end.
        assertEquals("选择小区\n武汉市\n武昌区\n中南社区\n中南花园\t丁字桥小区\t\n配送时间：(08:00-22:00)\n江岸区", Host.screenText(zones));
        // opening another district closes the first; its zone is picked
        ExpandableListView list = zones.findViewById(R.id.sq_lists);
        // With group 0 open, the flat positions are 0 for its header, 1 for its zone and 2 for the
        // second district's header, so this click expands group 1.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Lets the list's expansion run before the group states are read.
        Host.run(100);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        // With group 0 now collapsed, the positions are 0 for the first header, 1 for the second
        // header and 2 for the second district's zone, so the same position now picks that zone.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // The picker finishes with result code 5 and the picked zone as JSON in the sq_info extra.
        assertEquals(5, shadowOf(zones).getResultCode());
        JSONObject picked = new JSONObject(shadowOf(zones).getResultIntent().getStringExtra("sq_info"));
        assertEquals("Z2 江岸社区 江岸区 09:00-21:00", picked.getString("sq_id") + " " + picked.getString("sq_name") + " "
                + picked.getString("district_name") + " " + picked.getString("service_time"));
        // the detail asks for the goods in that zone
        Host.returnResult(detail, zones);
        Host.runUntil(() -> "Z2".equals(server.lastRequest("goodsquery2").getString("zoneid")), 10000, "the goods in zone Z2");
    }

    @Test
    public void noStoredCityAsksNothingAndAnUnknownCityIsRefused() {
        // Launched with no intent and with no city stored yet.
        ChoiceSqActivity zones = Host.launch(ChoiceSqActivity.class, null);
        Host.run(300);
        assertFalse(server.calls().contains("cquerydistrict"));
        zones.finish();
        // Stores a city whose id the server has no districts for; only the name and id are filled.
        LocationStore.saveCityInfo(RuntimeEnvironment.getApplication(), "火星市", "999999", "", "", "", "", "", "", "", "", "");
        zones = Host.launch(ChoiceSqActivity.class, null);
        Host.runUntil(() -> server.calls().contains("cquerydistrict"), 5000, "the districts query");
        Host.runUntil(() -> "该区域中,没有可配送货的社区,请切换区域".equals(ShadowToast.getTextOfLatestToast()), 5000, "the empty list's message");
        // The empty answer leaves no rows in the list.
        assertEquals(0, ((ExpandableListView) zones.findViewById(R.id.sq_lists)).getChildCount());
    }
}
