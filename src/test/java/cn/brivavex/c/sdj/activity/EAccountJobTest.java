package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.app.view.edittext.CustomEditText;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** The e-account (job 18): person centre -> log in -> MyEAccountActivity with the balance and status the server keeps. */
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
        MainActivity home = EAccountSteps.startHome();
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        ((CustomEditText) login.findViewById(R.id.et_login_user)).setContent("13800000001");
        login.findViewById(R.id.btn_login_send_check_number).performClick();
        Host.runUntil(() -> server.lastSmsCode("13800000001") != null, 10000, "the SMS code");
        ((CustomEditText) login.findViewById(R.id.et_login_password)).setContent(server.lastSmsCode("13800000001"));
        login.findViewById(R.id.btn_login).performClick();

        try { Host.follow(MyEAccountActivity.class, 20000); } catch (AssertionError e) {
            System.out.println("CALLS " + server.calls() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " LOGIN " + cn.brivavex.client.app.utils.LoginUtils.isLoggedIn() + " finishing " + login.isFinishing());
            System.out.println(server.lastRequest("userlogin"));
            throw e; }
        MyEAccountActivity account = null;
        Host.runUntil(() -> "50.00".equals(EAccountSteps.text(account, R.id.account_balace_value_textview)), 10000, "the balance");
        assertEquals("修改密码", EAccountSteps.text(account, R.id.title_right_tv));
        assertEquals("13800000001", server.lastRequest("userquery").getString("userloginid"));
        String text = Host.screenText(account);
        assertTrue(text, text.contains("充100送10元"));
    }
}
