/*
 * Checks the pay-password reset by SMS against a stub server. openReset goes from the e-account
 * through the change-password screen to the reset screen. The test requests a code, types back the
 * code the server recorded, and sets a new password on two screens. The server's stored paypwd is
 * compared with AHost.md5 of the typed digits. The second test stops the server so the send fails,
 * restarts it, and then enters a wrong code.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Resetting the pay password by SMS: getSmsVerifyCode, resetPasswordSmsVerify, then setaccpassword. */
@RunWith(RobolectricTestRunner.class)
public class ResetPayPswdJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.saveLoginUser("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** E-account -> change password -> "forgot" -> the reset screen. */
    private ResetPayPswdActivity openReset() {
        MyEAccountActivity account = AHost.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        Host.follow(ModifyPayPswdActivity.class, 5000).findViewById(R.id.reset_pay_pswd_tv).performClick();
        return Host.follow(ResetPayPswdActivity.class, 5000);
    }

    @Test
    public void resetThePayPasswordBySms() throws Exception {
        ResetPayPswdActivity reset = openReset();
        // The masked number keeps the first three and last four digits of the login id.
        assertTrue(Host.screenText(reset).contains("138****0001"));
        reset.findViewById(R.id.reset_pswd_get_code_tv).performClick();
        // The code is read from the server's record, and it is polled because the send completes
        // only after the click returns.
        Host.runUntil(() -> server.lastSmsCode("13800000001") != null, 5000, "the SMS code");
        AHost.type(reset, R.id.reset_pswd_code_et, server.lastSmsCode("13800000001"));
        // Runs pending tasks for 100 ms so the typed code is handled before verify is clicked.
        Host.run(100);
        reset.findViewById(R.id.reset_pswd_verify_btn).performClick();

        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        AHost.type(first, R.id.set_pswd_one_piv, "864200");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        AHost.type(again, R.id.set_pswd_one_piv, "864200");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();
        Host.runUntil(() -> "账户支付密码设置成功！".equals(ShadowToast.getTextOfLatestToast()), 5000, "the answer");
        // Success finishes the reset screen as well, not only the two password screens.
        assertTrue(reset.isFinishing());
        assertEquals(AHost.md5("864200"), server.user("13800000001").getString("paypwd"));
    }

    @Test
    public void failedSendCanBeRetriedAndWrongCodeIsRefused() throws Exception {
        ResetPayPswdActivity reset = openReset();
        // no network: the "get code" button comes back for another try
        server.stop();
        reset.findViewById(R.id.reset_pswd_get_code_tv).performClick();
        assertFalse(reset.findViewById(R.id.reset_pswd_get_code_tv).isEnabled());
        Host.runUntil(() -> reset.findViewById(R.id.reset_pswd_get_code_tv).isEnabled(), 10000, "the button back");
        // The new server replaces the field, so tearDown stops this one and not the stopped one.
        server = StubServer.start();

        reset.findViewById(R.id.reset_pswd_get_code_tv).performClick();
        Host.runUntil(() -> server.lastSmsCode("13800000001") != null, 5000, "the SMS code");
        String code = server.lastSmsCode("13800000001");
        // Picks a code that differs from the one sent: 000000, or 111111 if 000000 was the real
        // code.
        AHost.type(reset, R.id.reset_pswd_code_et, code.equals("000000") ? "111111" : "000000");
        Host.run(100);
        reset.findViewById(R.id.reset_pswd_verify_btn).performClick();
        Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000, "the refusal");
        // Nothing is started after the refusal, and the stored password is still the starting one,
        // the hash of 135790.
        assertTrue(AHost.startedScreens().isEmpty());
        assertEquals(AHost.md5("135790"), server.user("13800000001").getString("paypwd"));
    }
}
