/*
 * Robolectric test of TradingRecordActivity's two paged lists, recharges and payments, against a
 * StubServer whose seed gives the saved user nine of each. At eight rows a page, the first load
 * fills eight rows. A scroll to the end fetches page 2 with the ninth, and a further scroll at the
 * end sends no third request. scrollToEnd imitates the user's fling, and list reaches each tab's
 * ListView through the activity's pager adapter.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Trading records: recharge and consume lists, 8 a page, the next page when scrolled to the end. */
@RunWith(RobolectricTestRunner.class)
public class TradingRecordJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.saveLoginUser("13800000001");   // 9 recharges and 9 payments in the seed
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user flings the list to its end and lets go. */
    private static void scrollToEnd(ListView list) {
        // Moves the list to its last row first, so the idle event below arrives with the end in
        // view, as after a real fling.
        list.setSelection(list.getCount() - 1);
        Host.run(100);
        // ListView keeps its listener in the private field mOnScrollListener. It is read by
        // reflection and sent SCROLL_STATE_IDLE directly, so the list reacts as it would when a
        // touch scroll comes to rest.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static ListView list(TradingRecordActivity records, int page) {
        // getItem returns the pager's fragment for the page index, 0 for recharges and 1 for
        // payments, and that fragment's root view is the list.
        return (ListView) records.pagerAdapter.getItem(page).getView();
    }

    @Test
    public void recordsComeInPages() {
        MyEAccountActivity account = AHost.openEAccount();
        account.findViewById(R.id.account_detail_btn).performClick();
        TradingRecordActivity records = Host.follow(TradingRecordActivity.class, 5000);
        Host.runUntil(() -> records.rechargeList.size() == 8 && records.consumeList.size() == 8, 5000, "the first pages");
        ListView recharges = list(records, 0);
        assertEquals(9, recharges.getCount());   // the pull-to-refresh header and 8 rows
        String text = Host.screenText(records);
        assertTrue(text, text.contains("20250325100000") && text.contains("+10.00") && text.contains("充值成功"));

        scrollToEnd(recharges);
        Host.runUntil(() -> records.rechargeList.size() == 9, 5000, "the second page");
        // curpage is sent as a string; "2" shows the scroll asked for the page after the first.
        assertEquals("2", server.lastRequest("queryrechareglists").getString("curpage"));
        assertEquals("20250301100000", records.rechargeList.get(8).getRechargetime());
        scrollToEnd(recharges);   // nothing more to load
        Host.run(300);
        // Nine rows leave a second page of one, so page 2 is the last; exactly two
        // queryrechareglists calls show the second scroll fetched nothing.
        assertEquals(2, java.util.Collections.frequency(server.calls(), "queryrechareglists"));

        ((ViewGroup) records.findViewById(R.id.flash_trade_tab)).getChildAt(1).performClick();
        Host.run(300);
        ListView consumes = list(records, 1);
        scrollToEnd(consumes);
        Host.runUntil(() -> records.consumeList.size() == 9, 5000, "the second page of payments");
        assertEquals("2", server.lastRequest("accconsumplist").getString("curpage"));
        text = Host.screenText(records);
        assertTrue(text, text.contains("货款") && text.contains("-5.00"));
    }
}
