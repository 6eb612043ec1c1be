/*
 * Drives the feedback screen against a stub server that is started before each test and stopped
 * after it. One test reaches SuggestionActivity through the person centre and a log-in; the other
 * launches the screen directly. Each check reads either the screen (toasts, finishing) or what the
 * stub server recorded.
 */
package cn.com.e.community.store.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Feedback (half B): person centre entry, which asks for a log-in first, then SuggestionActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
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
    public void feedbackAfterLogInReachesTheServer() {
        // BLogin.openAfterLogIn logs in with the given phone by tapping the person centre tab and
        // then the feedback entry, and returns the SuggestionActivity that opens.
        SuggestionActivity screen = BLogin.openAfterLogIn(server, "13800000002", R.id.person_center_page_view, R.id.category_person_center_new_item_suggest_container, SuggestionActivity.class);
        ((EditText) screen.findViewById(R.id.suggestion_content)).setText("希望增加夜间配送");
        screen.findViewById(R.id.suggestion_sub_btn).performClick();
        // The success toast marks the server's answer, so the finishing check and the reads of the
        // recorded post come after it.
        Host.runUntil(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()), 10000, "the feedback sent");
        assertTrue(screen.isFinishing());
        // The first recorded feedback post carries the logged-in phone as userloginid and the
        // typed text as message.
        assertEquals("13800000002", server.feedback().get(0).getString("userloginid"));
        assertEquals("希望增加夜间配送", server.feedback().get(0).getString("message"));
    }

    @Test
    public void emptyTextRefusedAndLongTextCutTo200() {
        // Launched with no log-in step, yet the second send still reaches the server.
        SuggestionActivity screen = Host.launch(SuggestionActivity.class, null);
        EditText content = screen.findViewById(R.id.suggestion_content);
        content.setText("   ");
        screen.findViewById(R.id.suggestion_sub_btn).performClick();
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Whitespace-only text is refused at once with a toast; the short run gives any request
        // time to go out before the check that the server saw no calls.
        Host.run(300);
        assertTrue(server.calls().isEmpty());
        assertFalse(screen.isFinishing());

        content.setText("好".repeat(201));
        // The field itself caps input at 200 characters, so 201 typed characters leave 200 before
        // anything is sent.
        assertEquals(200, content.getText().length());
        screen.findViewById(R.id.suggestion_sub_btn).performClick();
        Host.runUntil(() -> screen.isFinishing(), 10000, "the feedback sent");
        assertEquals("好".repeat(200), server.feedback().get(0).getString("message"));
    }
}
