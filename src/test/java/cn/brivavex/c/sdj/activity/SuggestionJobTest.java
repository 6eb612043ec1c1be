/*
 * Robolectric tests of the feedback screen, each run against a StubServer that setUp starts and
 * tearDown stops. The first test enters from the person centre with nobody logged in, so the
 * feedback row leads to LoginActivity before SuggestionActivity opens. The second logs in first.
 * It then checks that empty text is refused, that input is capped at 200 characters, and that a
 * failed send keeps both the screen and its text.
 */
package cn.brivavex.c.sdj.activity;

import static cn.brivavex.c.sdj.activity.AHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Feedback: person centre -> the feedback row (log-in first when nobody is) -> SuggestionActivity -> feedback. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionJobTest {
    /**
     * Reassigned by the failure test after it stops the server, so tearDown still has a live
     * instance to stop.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackRowLogsInFirstThenSendsTheText() {
        MainActivity home = AHost.start();
        AHost.personCentre(home);
        tap(home.findViewById(R.id.rl_person_center_suggest));
        // Nobody is logged in at this point, so the feedback row opens LoginActivity. Logging in
        // there as 13800000002 is what lets SuggestionActivity open next.
        AHost.logIn(Host.follow(LoginActivity.class, 5000), server, "13800000002");

        SuggestionActivity suggestion = Host.follow(SuggestionActivity.class, 10000);
        ((EditText) suggestion.findViewById(R.id.et_suggestion_content)).setText("希望增加夜间配送");
        tap(suggestion.findViewById(R.id.btn_suggestion_sub));
        // Waiting on isFinishing gives the asynchronous send time to complete before the toast and
        // the server's record are checked.
        Host.runUntil(suggestion::isFinishing, 5000, "the feedback sent");

        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        List<JSONObject> received = server.feedback();
        assertEquals(1, received.size());
        // The server keeps each request body, so the logged-in identity and the typed text are
        // compared field by field.
        assertEquals("13800000002", received.get(0).getString("userloginid"));
        assertEquals("希望增加夜间配送", received.get(0).getString("message"));
    }

    @Test
    public void emptyTextIsRefusedLongTextCutAndAFailedSendKeepsTheText() {
        MainActivity home = AHost.start();
        AHost.logIn(home, server, "13800000001", "张三");
        tap(home.findViewById(R.id.rl_person_center_suggest));
        SuggestionActivity suggestion = Host.follow(SuggestionActivity.class, 5000);
        EditText text = suggestion.findViewById(R.id.et_suggestion_content);

        tap(suggestion.findViewById(R.id.btn_suggestion_sub));
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        // The empty-text refusal happens before any request: the server's call log holds no
        // feedback entry.
        assertFalse(server.calls().contains("feedback"));

        // 250 copies of one character are set, but the field keeps only 200, so the input cap
        // trims the rest before anything is sent.
        text.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals(200, text.length());

        // the server cannot be reached
        server.stop();
        tap(suggestion.findViewById(R.id.btn_suggestion_sub));
        // The toast is polled rather than read once, because the failed connection takes time to
        // surface; 20000 ms allows for it.
        Host.runUntil(() -> "反馈失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 20000, "the failure");
        assertFalse(suggestion.isFinishing());
        assertEquals(200, text.length());
        server = StubServer.start();   // for tearDown
    }
}
