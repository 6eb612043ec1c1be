/*
 * Tests the city chooser, which the community picker opens from its title. One test moves an
 * address search from Wuhan to Beijing through the chooser. It then saves an address there and
 * checks that the server stores the Beijing names and zone Z3. The other launches the picker
 * alone, searches, and seeds the city list by hand. It then shows that picking the city already
 * shown keeps the results, while picking another city clears both the search text and the list.
 */
package cn.com.e.community.store.view.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.home.R;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.center.address.AddressActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.center.address.ChoiceCourtActivity;
import stubserver.StubServer;

/** Job: choose the city the community search looks in (the cities the start fetched). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCityJobTest {
    /**
     * Started before and stopped after each test, so each test sees only its own addresses on the
     * server.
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
    public void anAddressInAnotherCity() {
        AddressActivity book = BAddress.openBook(server, "13800000001", "王芳");
        book.findViewById(R.id.newAddressLayout).performClick();
        AddressEditActivity edit = Host.follow(AddressEditActivity.class, 10000);
        edit.findViewById(R.id.choice_xq_btn).performClick();
        ChoiceCourtActivity court = Host.follow(ChoiceCourtActivity.class, 10000);
        court.findViewById(R.id.choice_court_title_content).performClick();
        ChoiceCityActivity cities = Host.follow(ChoiceCityActivity.class, 10000);
        // The chooser lists Wuhan, then Beijing, so index 1 below picks Beijing.
        assertEquals("切换城市\n武汉市\n北京市", Host.screenText(cities));
        shadowOf((ListView) cities.findViewById(R.id.city_list)).performItemClick(1);
        // Handing the chooser's result back to the picker changes the city in its title.
        Host.returnResult(court, cities);
        assertEquals("北京市", ((TextView) court.findViewById(R.id.choice_court_title_content)).getText().toString());
        // the search now looks in Beijing
        BAddress.pickCourt(edit, court, "望京", "望京西园(北京市 朝阳区)");
        ((EditText) edit.findViewById(R.id.choice_address_btn)).setText("8号楼");
        ((EditText) edit.findViewById(R.id.choice_receiver_btn)).setText("李雷");
        edit.findViewById(R.id.save_address_btn).performClick();
        Host.runUntil(edit::isFinishing, 10000, "the saved address");
        // Index 2, because the user's two earlier addresses come first.
        JSONObject added = server.addresses("13800000001").get(2);
        // The record carries the picked city's names and zone Z3 from the picked community, not
        // the located zone.
        assertEquals("李雷 北京市 朝阳区 望京西园 Z3", added.getString("receiver") + " " + added.getString("cityname") + " "
                + added.getString("districtname") + " " + added.getString("biotopename") + " " + added.getString("zoneid"));
    }

    @Test
    public void onlyAnotherCityClearsTheFoundCommunities() {
        ChoiceCourtActivity court = Host.launch(ChoiceCourtActivity.class, null);
        EditText search = court.findViewById(R.id.choice_xq_search_edit);
        search.setText("望京");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.runUntil(() -> Host.screenText(court).contains("望京西园(北京市 朝阳区)"), 5000, "the communities found");
        // The picker was launched directly, so the city list is seeded by hand: Wuhan at index 0
        // and Beijing at index 1.
        cn.com.e.community.store.engine.utils.PreferenceUtil.putPref(court, "City_Info", "[{\"cityname\":\"武汉市\"},{\"cityname\":\"北京市\"}]");
        // the same city again keeps them
        court.findViewById(R.id.choice_court_title_content).performClick();
        ChoiceCityActivity cities = Host.follow(ChoiceCityActivity.class, 10000);
        // Index 1 is Beijing, the city the picker already shows, so the found communities stay.
        shadowOf((ListView) cities.findViewById(R.id.city_list)).performItemClick(1);
        Host.returnResult(court, cities);
        assertTrue(Host.screenText(court).contains("望京西园(北京市 朝阳区)"));
        // another city clears the search and its results
        court.findViewById(R.id.choice_court_title_content).performClick();
        cities = Host.follow(ChoiceCityActivity.class, 10000);
        // Index 0 is Wuhan, a different city. The whole screen text shrinks to the title, the
        // search button and the locate row, so both the search text and the list were cleared.
        shadowOf((ListView) cities.findViewById(R.id.city_list)).performItemClick(0);
        Host.returnResult(court, cities);
        assertEquals("武汉市\n搜索\n定位当前小区", Host.screenText(court));
    }
}
