/*
 * Drives the e-account screens against a stub server that is started fresh for each test. The
 * tests cover logging in from the balance row and charging when the account query fails. They also
 * cover the pay-password lockout: two wrong entries are refused with a countdown, and the third
 * freezes the account. After that, changing the password and charging are both refused.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** The e-account: balance and account status from userquery, the frozen-account branch. */
@RunWith(RobolectricTestRunner.class)
public class EAccountJobTest {
    /**
     * The dialog text expected on the third wrong pay password, and again when a frozen account
     * tries to change it.
     */
    private static final String FROZEN = "支付密码连续输错3次，账户已冻结，请重置支付密码";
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
    public void balanceRowLogsInAndShowsTheAccount() {
        MainActivity home = AHost.start();
        AHost.personCentre(home);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        // Tapped while logged out, the balance row leads to the log-in screen; after logging in,
        // the e-account opens.
        AHost.logIn(Host.follow(LoginActivity.class, 5000), server, "13800000001");

        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        Host.runUntil(() -> "50.00".equals(Host.text(account, R.id.account_balace_value_textview))
                && Host.screenText(account).contains("充100送10元"), 10000, "the balance and the cards");
        assertEquals("修改密码", Host.text(account, R.id.title_right_tv));
        // The account query must go out for the phone number that just logged in.
        assertEquals("13800000001", server.lastRequest("userquery").getString("userloginid"));
        assertTrue(Host.screenText(account).contains("充50元"));
    }

    @Test
    public void chargeWithoutCardsAsksForACard() {
        // the network goes away before the e-account opens: no account, no cards
        LoginUtils.saveLoginUser("13800000001");
        MainActivity home = AHost.start();
        AHost.personCentre(home);
        // Stopping the server before the tap makes the account and card queries fail.
        server.stop();
        home.findViewById(R.id.rl_person_account_balance).performClick();
        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        // The test waits until the stored accstatus is "0", its sign that the failed query was
        // handled, then runs a little longer.
        Host.runUntil(() -> "0".equals(PrefsHelper.getInstance().getString("accstatus")), 5000, "the failed account query");
        Host.run(300);
        // Drains the screens started so far, so the check below sees only what the charge tap
        // starts.
        AHost.startedScreens();

        account.findViewById(R.id.person_account_charge_btn).performClick();
        assertEquals("请先选中一个充值卡！", ShadowToast.getTextOfLatestToast());
        assertTrue(AHost.startedScreens().isEmpty());
    }

    @Test
    public void threeWrongPayPasswordsFreezeTheAccount() {
        LoginUtils.saveLoginUser("13800000001");
        MyEAccountActivity account = AHost.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        ModifyPayPswdActivity modify = Host.follow(ModifyPayPswdActivity.class, 5000);
        // left runs 2 then 1. Each wrong 111111 draws a toast with the tries left and empties the
        // six-digit field.
        for (int left = 2; left > 0; left--) {
            AHost.type(modify, R.id.set_pswd_one_piv, "111111");
            String refusal = "支付密码错误，还可输入" + left + "次";
            Host.runUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()), 5000, refusal);
            assertEquals("", Host.text(modify, R.id.set_pswd_one_piv));
        }
        // No screen was opened by the wrong entries.
        assertTrue(AHost.startedScreens().isEmpty());
        AHost.type(modify, R.id.set_pswd_one_piv, "111111");
        // The third wrong entry shows the freeze dialog, and confirming it closes the password
        // screen.
        Host.answerDialog(FROZEN, R.id.dialog_confirm_right_btn);
        assertTrue(modify.isFinishing());

        // back on the e-account, which reads the frozen state: the password can't be changed, nor the account charged
        AHost.startedScreens();
        Host.returnTo(account);
        // weatherfreeze reads "1" once the e-account has reloaded the frozen state.
        Host.runUntil(() -> "1".equals(PrefsHelper.getInstance().getString("weatherfreeze")), 5000, "the account");
        account.findViewById(R.id.title_right_tv).performClick();
        // Asking to change the password now only repeats the freeze dialog and opens nothing.
        Host.answerDialog(FROZEN, R.id.dialog_confirm_right_btn);
        assertTrue(AHost.startedScreens().isEmpty());

        account.findViewById(R.id.person_account_charge_btn).performClick();
        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        // Resetting toasts makes the wait below stop only on the charge screen's own answer.
        ShadowToast.reset();
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000, "the answer");
        assertEquals("账户已冻结", ShadowToast.getTextOfLatestToast());
        // The refused charge creates no order and leaves the 50.00 balance unchanged.
        assertTrue(server.orderIds("13800000001").isEmpty());
        assertEquals("50.00", server.user("13800000001").getString("accmoney"));
    }
}
