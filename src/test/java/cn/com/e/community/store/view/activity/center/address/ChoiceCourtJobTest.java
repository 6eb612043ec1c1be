/*
 * Tests the community picker against a stub server. searches() counts the picker's
 * cquerybiotopebyname calls. Opened from the address edit screen, the picker searches the located
 * city for the located street at once. It ignores one-letter text, searches two letters after a
 * pause, and hands back the picked community with five extras. Launched with no intent, it shows
 * Beijing and waits. Quick edits give one search, for the last text; the search key searches at
 * once; and an answer with no communities empties the list.
 */
package cn.com.e.community.store.view.activity.center.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Job: choose the community of an address by searching for it (delayed search as the user types). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCourtJobTest {
    /**
     * Started before and stopped after each test, so searches() counts only this test's calls.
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
    public void searchAsTheUserTypesAndPickACommunity() {
        AddressActivity book = BAddress.openBook(server, "13800000001", "王芳");
        book.findViewById(R.id.newAddressLayout).performClick();
        AddressEditActivity edit = Host.follow(AddressEditActivity.class, 10000);
        edit.findViewById(R.id.choice_xq_btn).performClick();
        ChoiceCourtActivity court = Host.follow(ChoiceCourtActivity.class, 10000);
        // the picker searches the located city for the located street at once
        assertEquals("武汉市", ((TextView) court.findViewById(R.id.choice_court_title_content)).getText().toString());
        // Exactly one search on opening, sent before the user types anything.
        Host.runUntil(() -> searches() == 1, 5000, "the search for the located street");
        assertEquals("中南路 武汉市", server.lastRequest("cquerybiotopebyname").getString("biotopename") + " " + server.lastRequest("cquerybiotopebyname").getString("city"));
        // one letter doesn't search; two do, a moment after the typing stops
        EditText search = court.findViewById(R.id.choice_xq_search_edit);
        search.setText("丁");
        // 1500 ms is well past the typing delay, and still no second search goes out for one
        // letter.
        Host.run(1500);
        assertEquals(1, searches());
        search.setText("丁字");
        ListView found = court.findViewById(R.id.court_list);
        Host.runUntil(() -> found.getChildCount() == 1, 5000, "the communities found");
        assertEquals("[丁字桥小区(武汉市 武昌区)]", Host.texts(found.getChildAt(0)).toString());
        // Tapping row 0 sets the picker's result intent, which is read back below.
        shadowOf(found).performItemClick(0);
        Intent picked = shadowOf(court).getResultIntent();
        assertEquals("丁字桥小区 武汉市 武昌区 114.3570 30.5400", picked.getStringExtra("xqName") + " " + picked.getStringExtra("cityName") + " "
                + picked.getStringExtra("districtName") + " " + picked.getStringExtra("jd") + " " + picked.getStringExtra("wd"));
        // Handing that result to the edit screen puts the community name into its field.
        Host.returnResult(edit, court);
        assertEquals("丁字桥小区", ((TextView) edit.findViewById(R.id.choice_xq_btn)).getText().toString());
    }

    @Test
    public void searchKeysAndEmptyResults() {
        ChoiceCourtActivity court = Host.launch(ChoiceCourtActivity.class, null);
        // without a located city the picker searches Beijing, and without a street it waits for the user
        assertEquals("北京市", ((TextView) court.findViewById(R.id.choice_court_title_content)).getText().toString());
        // After 300 ms with no street to search for, no request has gone out.
        Host.run(300);
        assertEquals(0, searches());
        // The search button with empty text shows a toast instead of searching.
        court.findViewById(R.id.choice_search_tv).performClick();
        assertEquals("小区名称不可为空", ShadowToast.getTextOfLatestToast());
        // quick typing searches once, for the last text
        EditText search = court.findViewById(R.id.choice_xq_search_edit);
        search.setText("望京西花");
        // The second edit comes within the delay and replaces the first, so only "望京西" is sent.
        search.setText("望京西");
        ListView found = court.findViewById(R.id.court_list);
        Host.runUntil(() -> found.getChildCount() == 1, 5000, "the communities found");
        assertEquals("[望京西园(北京市 朝阳区)]", Host.texts(found.getChildAt(0)).toString());
        assertEquals("望京西", server.lastRequest("cquerybiotopebyname").getString("biotopename"));
        // After another 1200 ms the count is still one, so the first text never fires late.
        Host.run(1200);
        assertEquals(1, searches());
        // the keyboard's search key searches at once; finding nothing empties the list
        search.setText("望京东");
        // The search key skips the delay: the count must reach 2 within 500 ms.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.runUntil(() -> searches() == 2, 500, "the search at once");
        // Runs 300 ms for the empty answer, then checks the adapter's count, which covers rows not
        // laid out.
        Host.run(300);
        assertEquals(0, found.getAdapter().getCount());
    }

    /**
     * Counts the entries named cquerybiotopebyname in the server's call log.
     */
    private int searches() {
        return (int) server.calls().stream().filter("cquerybiotopebyname"::equals).count();
    }
}
