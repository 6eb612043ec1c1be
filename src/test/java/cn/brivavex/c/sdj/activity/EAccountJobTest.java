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
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** The e-account (job 18): balance and account status from userquery, the frozen-account branch. */
@RunWith(RobolectricTestRunner.class)
public class EAccountJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        EAccountSteps.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balanceRowLogsInAndShowsTheAccount() {
        MainActivity home = AHost.start();
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        AHost.logIn(Host.follow(LoginActivity.class, 5000), server, "13800000001");

        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        Host.runUntil(() -> "50.00".equals(EAccountSteps.text(account, R.id.account_balace_value_textview)), 10000, "the balance");
        assertEquals("修改密码", EAccountSteps.text(account, R.id.title_right_tv));
        assertEquals("13800000001", server.lastRequest("userquery").getString("userloginid"));
        String text = Host.screenText(account);
        assertTrue(text, text.contains("充50元") && text.contains("充100送10元"));
    }

    @Test
    public void threeWrongPayPasswordsFreezeTheAccount() {
        EAccountSteps.loggedIn("13800000001");
        MyEAccountActivity account = EAccountSteps.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        ModifyPayPswdActivity modify = Host.follow(ModifyPayPswdActivity.class, 5000);
        for (int i = 0; i < 3; i++) {
            EAccountSteps.type(modify, R.id.set_pswd_one_piv, "11111" + i);
            Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || EAccountSteps.dialogMessage() != null, 5000, "the answer");
            if (i < 2) {
                ShadowToast.reset();
            }
        }
        assertEquals("支付密码连续输错3次，账户已冻结，请重置支付密码", EAccountSteps.dialogMessage());
        AHost.tapDialog(R.id.dialog_confirm_right_btn);
        assertTrue(modify.isFinishing());

        // back on the e-account, which reads the frozen state: the password can't be changed, nor the account charged
        EAccountSteps.startedScreens();
        Host.returnTo(account);
        Host.runUntil(() -> "1".equals(PrefsHelper.getInstance().getString("weatherfreeze")), 5000, "the account");
        account.findViewById(R.id.title_right_tv).performClick();
        Host.run(200);
        assertEquals("支付密码连续输错3次，账户已冻结，请重置支付密码", EAccountSteps.dialogMessage());
        assertTrue(EAccountSteps.startedScreens().isEmpty());
        AHost.tapDialog(R.id.dialog_confirm_right_btn);

        account.findViewById(R.id.person_account_charge_btn).performClick();
        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        ShadowToast.reset();
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000, "the answer");
        assertEquals("账户已冻结", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orderIds("13800000001").isEmpty());
        assertEquals("50.00", server.user("13800000001").getString("accmoney"));
    }
}
