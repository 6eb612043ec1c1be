/*
 * Checks the change-password screen, launched directly by intent, against a stub server that
 * stores each user's password as its Md5Utils hash. The first test logs in, is refused with a
 * wrong old password, and then succeeds; both the old password sent and the new one stored must be
 * hashes. The second test runs without logging in and expects each empty field and a mismatch to
 * be refused on the device with a toast, sending nothing.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.engine.utils.Md5Utils;
import stubserver.StubServer;

/** Change the log-in password (half B): PwdManageActivity, which nothing in the app opens, by its own intent. */
@RunWith(RobolectricTestRunner.class)
public class PwdManageJobTest {
    private static final String USER = "13800000002";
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
    public void wrongOldPasswordRefusedThenChangedWithMd5() throws Exception {
        BLogin.fromPersonCentre(AppStart.startB(), server, USER);
        PwdManageActivity screen = Host.launch(PwdManageActivity.class, null);
        fill(screen, "654321", "abc123", "abc123");
        screen.findViewById(R.id.center_save_btn).performClick();
        Host.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000, "the refusal");
        assertFalse(screen.isFinishing());
        // A refused change leaves the stored hash of the starting password 123456 as it was.
        assertEquals(Md5Utils.md5("123456"), server.user(USER).getString("userpass"));

        fill(screen, "123456", "abc123", "abc123");
        screen.findViewById(R.id.center_save_btn).performClick();
        Host.runUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000, "the change");
        assertTrue(screen.isFinishing());
        // The old password is sent as its hash, not as typed.
        assertEquals(Md5Utils.md5("123456"), server.lastRequest("updatepass").getString("useroldpass"));
        assertEquals(Md5Utils.md5("abc123"), server.user(USER).getString("userpass"));
    }

    @Test
    public void emptyFieldsAndMismatchStayOnTheScreen() {
        PwdManageActivity screen = Host.launch(PwdManageActivity.class, null);
        // Each case breaks one rule and leaves the others met, so exactly its own message is
        // expected.
        String[][] cases = {{"", "abc123", "abc123", "旧密码不能为空"}, {"123456", "", "abc123", "新密码不能为空"},
                {"123456", "abc123", "", "确认密码不能为空"}, {"123456", "abc123", "abc124", "新密码和确认密码不一致"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            screen.findViewById(R.id.center_save_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        Host.run(500);
        // After 500 ms the call log is still empty: every case was refused before any request,
        // even though no user is logged in.
        assertTrue(server.calls().isEmpty());
        assertFalse(screen.isFinishing());
    }

    /**
     * Sets all three fields every time, so no case keeps text left from the one before.
     */
    private static void fill(PwdManageActivity screen, String old, String neu, String confirm) {
        ((CustomEditText) screen.findViewById(R.id.old_login_pwd)).setText(old);
        ((CustomEditText) screen.findViewById(R.id.new_login_pwd)).setText(neu);
        ((CustomEditText) screen.findViewById(R.id.confirm_login_pwd)).setText(confirm);
    }
}
