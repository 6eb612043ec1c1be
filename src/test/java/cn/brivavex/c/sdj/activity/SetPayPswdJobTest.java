/*
 * Tests setting the pay password, against a stub server, for a user who has none. Six digits are
 * typed into SetPayPswdActivity and again into SetAgainPayPswdActivity, and the confirm button
 * sends setaccpassword. Pressing charge without a password first leads through the same two
 * screens and then goes on to the charge screen. A second entry that differs is refused by the
 * screen with a toast and returns to an empty first entry, sending nothing.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Setting the pay password: six digits twice, setaccpassword; the two entries must match. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPswdJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        // This user's stored paypwd starts empty, and the mismatch test checks that it is still
        // empty after a refusal.
        LoginUtils.saveLoginUser("13800000002");   // no pay password yet
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setThePayPasswordTwice() throws Exception {
        MyEAccountActivity account = AHost.openEAccount();
        assertEquals("设置密码", Host.text(account, R.id.title_right_tv));
        account.findViewById(R.id.title_right_tv).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        // Six typed digits move on to the second screen without any button press.
        AHost.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        AHost.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        Host.runUntil(() -> "账户支付密码设置成功！".equals(ShadowToast.getTextOfLatestToast()), 5000, "the answer");
        // Both password screens close on success, leaving the e-account screen to return to.
        assertTrue(first.isFinishing() && again.isFinishing());
        assertEquals(AHost.md5("246810"), server.user("13800000002").getString("paypwd"));
        Host.returnTo(account);
        // The title button is polled until it changes from the set-password label to the
        // change-password label.
        Host.runUntil(() -> "修改密码".equals(Host.text(account, R.id.title_right_tv)), 5000, "the account status");
    }

    @Test
    public void chargingWithoutPayPasswordSetsOneFirstWhoseEntriesMustMatch() throws Exception {
        MyEAccountActivity account = AHost.openEAccount();
        RecyclerView cards = account.findViewById(R.id.person_account_money_gridview);
        // Picks the second card. With no password set, the charge button leads to the password
        // screens instead of the charge screen.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        account.findViewById(R.id.person_account_charge_btn).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        AHost.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        // The confirm button stays disabled until the second entry has been typed.
        assertFalse(again.findViewById(R.id.set_pay_pswd_btn).isEnabled());
        AHost.type(again, R.id.set_pswd_one_piv, "246811");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        // differing entries: nothing is sent, the first entry is asked for again
        assertEquals("两次密码输入不一致，请重新设置!", ShadowToast.getTextOfLatestToast());
        // The refusal closes the second screen and clears the first, so the user starts again from
        // the first entry.
        assertTrue(again.isFinishing());
        Host.returnTo(first);
        assertEquals("", Host.text(first, R.id.set_pswd_one_piv));
        // The 300 ms run gives any late request time to be logged before checking that none was
        // sent.
        Host.run(300);
        assertFalse(server.calls().contains("setaccpassword"));
        assertEquals("", server.user("13800000002").getString("paypwd"));

        AHost.type(first, R.id.set_pswd_one_piv, "246810");
        again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        AHost.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();
        // After a matching pair, the flow resumes at the charge screen with the card picked
        // earlier.
        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        assertTrue(Host.screenText(charge).contains("充100送10元"));
        assertEquals(AHost.md5("246810"), server.user("13800000002").getString("paypwd"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theEntryHasSixCellsOnADenseScreen() {
        MyEAccountActivity account = AHost.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        assertEquals(6, ((PasswordInputView) first.findViewById(R.id.set_pswd_one_piv)).getPasswordLength());
    }
}
