/*
 * Drives CityActivity, launched by its own intent after the app starts, against a StubServer per
 * test. The first test checks the city and district list and taps the location row, which stores
 * the located zone and coordinates in preferences. It then opens a district's zones in
 * BusinessActivity, and finally taps the located zone and finds that no new activity starts. The
 * second test uses the stub.location.* system properties to make locating fail and then to land at
 * a latitude with no zone, checking the prompt each time.
 */
package cn.com.e.community.store.view.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import stubserver.StubServer;

/** Job: the city screen of the first commit (started by its own intent): cities and districts, locating, a district's zones. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityJobTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // System properties are global to the JVM and outlive the test, so both location switches
        // are cleared here; this runs even when a test fails midway.
        System.clearProperty("stub.location.fail");
        System.clearProperty("stub.location.lat");
    }

    @Test
    public void locateThenBrowseADistrict() {
        AppStart.startB();
        CityActivity city = Host.launch(CityActivity.class, null);
        Host.runUntil(() -> Host.screenText(city).contains("北京市"), 10000, "the cities");
        // Only the first city's districts are listed, each indented with a tab, before the second
        // city.
        assertEquals("选择城市\n点击定位\n重新定位\n武汉市\n\t武昌区\n\t江岸区\n北京市", Host.screenText(city));
        // locating finds the zone around the device and keeps it
        city.findViewById(R.id.location_info).performClick();
        Host.runUntil(() -> Host.screenText(city).contains("武汉市 武昌区 中南社区"), 10000, "the located zone");
        assertTrue(PreferenceUtil.getPref(city, "locationInfo", "").contains("\"sq_id\":\"Z1\""));
        // The location preference holds the two coordinates joined by a pipe.
        assertEquals("114.362|30.545", PreferenceUtil.getPref(city, "location", ""));
        // a district lists its zones with their communities
        ExpandableListView list = city.findViewById(R.id.city_list);
        // Position 0 is the first city and 1 its first district, so 2 is the second district,
        // whose zones open in BusinessActivity.
        list.performItemClick(list.getChildAt(2), 2, 0);
        BusinessActivity zones = Host.follow(BusinessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(zones).contains("江岸花园"), 10000, "the zones of the district");
        assertEquals("选择商圈\n江岸区\n江岸社区\n江岸花园\t\t", Host.screenText(zones));
        // the located zone leads to the home screen, which is open already
        zones.finish();
        city.findViewById(R.id.click_location).performClick();
        // A null next started activity shows the tap opened no new screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void locatingFailsOrFindsNoZone() {
        // without a kept city the prompt says locating failed
        System.setProperty("stub.location.fail", "true");
        CityActivity city = Host.launch(CityActivity.class, null);
        city.findViewById(R.id.location_info).performClick();
        // A fixed wait of 1000 on the Host clock before the failure prompt is read.
        Host.run(1000);
        assertTrue(Host.screenText(city).contains("定位失败，点击重新定位"));
        System.clearProperty("stub.location.fail");
        // With the failure cleared and latitude 10.0 set, the next locate succeeds at a point
        // where the server finds no zone.
        System.setProperty("stub.location.lat", "10.0");
        city.findViewById(R.id.location_info).performClick();
        Host.runUntil(() -> Host.screenText(city).contains("当前位置附近暂无服务小区"), 10000, "no zone around");
    }
}
