/*
 * Checks the message centre for a logged-in user: the list loads ten messages at a time, opening
 * one shows its detail and marks it read, and a popup filter narrows the list to personal
 * messages. Each test starts the app, logs in from the person centre and opens the list from the
 * title's more text. The helpers rows, row and icon read the list through its adapter and skip
 * header and footer views. This lets checks run on rows built from current data, whether or not
 * they are on screen. scrollToEnd drags the list with touch events so that the next page is asked
 * for.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Messages (half B): person centre -> MessageActivity (pages of 10) -> MessageDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    private static final String USER = "13800000001";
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
    public void pagedListAndReadingMarksRead() {
        // Twelve messages, one per day at the same hour; message i carries the title 通知i, so
        // number 12 is the newest.
        for (int i = 1; i <= 12; i++) {
            server.postMessage(USER, "通知" + i, "内容" + i, "1", String.format("2024-07-%02d 10:00:00", i));
        }
        Activity main = AppStart.startB();
        BLogin.fromPersonCentre(main, server, USER);
        main.findViewById(R.id.category_person_center_title_more_textview).performClick();
        MessageActivity screen = Host.follow(MessageActivity.class, 10000);
        ListView list = screen.findViewById(R.id.message_list);
        Host.runUntil(() -> Host.screenText(screen).contains("通知12"), 10000, "the first page");
        // Newest first, so the first page holds messages 12 down to 3, and the first row shows
        // only the month and day of its time.
        assertEquals(10, rows(list));
        assertEquals("07-12", ((TextView) row(list, 0).findViewById(R.id.message_time)).getText().toString());

        scrollToEnd(list);
        // Rows beyond the twelve posted ones come from the stub itself; the last of them is the
        // welcome message checked below.
        Host.runUntil(() -> rows(list) == 15, 10000, "the second page");
        // The second page is asked for with lasttime set to the time of the tenth row, message 3,
        // the oldest one shown.
        assertEquals("2024-07-03 10:00:00", server.lastRequest("checkmessage").getString("lasttime"));
        assertEquals("欢迎使用送到家", ((TextView) row(list, 14).findViewById(R.id.message_name)).getText().toString());

        assertEquals(R.drawable.system_message_unread_icon, icon(list, 0));
        // Position 1 points at the first message only when the list has one header view; row(list,
        // 0) builds the view for that same row.
        list.performItemClick(row(list, 0), 1, 0);
        MessageDetailActivity detail = Host.follow(MessageDetailActivity.class, 10000);
        String text = Host.screenText(detail);
        assertTrue(text, text.contains("通知12") && text.contains("2024-07-12 10:00:00") && text.contains("内容12"));
        // Marking the message read is a separate request, expected after the detail screen opens.
        Host.runUntil(() -> server.calls().contains("readmessagenotice"), 10000, "the message marked read");
        detail.finish();
        Host.returnTo(screen);
        // Back on the list, it reloads to its first ten rows: the opened message now has the read
        // icon, while the next one keeps the unread icon.
        Host.runUntil(() -> rows(list) == 10 && icon(list, 0) == R.drawable.system_message_icon, 10000, "the list again, the message read");
        assertEquals(R.drawable.system_message_unread_icon, icon(list, 1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void personalFilterShowsOnlyPersonalMessages() {
        Activity main = AppStart.startB();
        BLogin.fromPersonCentre(main, server, USER);
        main.findViewById(R.id.category_person_center_title_more_textview).performClick();
        MessageActivity screen = Host.follow(MessageActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(screen).contains("端午节公告"), 10000, "all messages");
        screen.findViewById(R.id.title_more_textview).performClick();
        // The filter menu is a popup window, so its item is found through the application shadow's
        // latest popup rather than through the screen's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.person_notice).performClick();
        // The filtered request must carry messagetype "2"; the next wait ends only once 端午节公告 is
        // gone from the screen.
        Host.runUntil(() -> "2".equals(server.lastRequest("checkmessage").getString("messagetype")), 10000, "the personal messages");
        Host.runUntil(() -> !Host.screenText(screen).contains("端午节公告"), 10000, "the list of personal messages");
        assertTrue(Host.screenText(screen), Host.screenText(screen).contains("优惠券到账"));
    }

    /**
     * Adapter count less header and footer views; a list with no adapter counts as empty, so waits
     * can poll before the first load.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a new view for row i through the adapter, with nothing to reuse and header views
     * skipped, so rows off screen can still be checked.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static int icon(ListView list, int i) {
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.message_icon)).getBackground()).getCreatedFromResId();
    }

    /** The user drags the list up until its end shows. */
    private static void scrollToEnd(ListView list) {
        // At most five drags, stopping early once the last adapter position is visible. Each drag
        // presses 10 px above the bottom, moves up in ten steps of a tenth of the height less 20,
        // and lifts 10 px from the top. With a height of 1000, the press is at 990 and each step
        // is 98 px, ending at 10.
        for (int n = 0; n < 5 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; n++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, y = list.getHeight() - 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 10; k++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * (list.getHeight() - 20) / 10f, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10f, 0));
            Host.run(500);
        }
    }
}
