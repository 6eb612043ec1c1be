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
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Setting the pay password (job 19): six digits twice, setaccpassword; the two entries must match. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPswdJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        EAccountSteps.reset();
        EAccountSteps.loggedIn("13800000002");   // no pay password yet
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setThePayPasswordTwice() {
        MyEAccountActivity account = EAccountSteps.openEAccount();
        assertEquals("设置密码", EAccountSteps.text(account, R.id.title_right_tv));
        account.findViewById(R.id.title_right_tv).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        EAccountSteps.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        EAccountSteps.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        Host.runUntil(() -> "账户支付密码设置成功！".equals(ShadowToast.getTextOfLatestToast()), 5000, "the answer");
        assertTrue(first.isFinishing() && again.isFinishing());
        assertEquals(EAccountSteps.md5("246810"), server.user("13800000002").getString("paypwd"));
        Host.returnTo(account);
        Host.runUntil(() -> "修改密码".equals(EAccountSteps.text(account, R.id.title_right_tv)), 5000, "the account status");
    }

    @Test
    public void differingEntriesAreNotSent() {
        MyEAccountActivity account = EAccountSteps.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        EAccountSteps.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        assertFalse(again.findViewById(R.id.set_pay_pswd_btn).isEnabled());
        EAccountSteps.type(again, R.id.set_pswd_one_piv, "246811");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        assertEquals("两次密码输入不一致，请重新设置!", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        Host.returnTo(first);   // the first entry is asked for again
        assertEquals("", EAccountSteps.text(first, R.id.set_pswd_one_piv));
        Host.run(300);
        assertFalse(server.calls().contains("setaccpassword"));
        assertEquals("", server.user("13800000002").getString("paypwd"));
    }

    @Test
    public void chargingWithoutPayPasswordSetsOneFirst() {
        MyEAccountActivity account = EAccountSteps.openEAccount();
        android.support.v7.widget.RecyclerView cards = account.findViewById(R.id.person_account_money_gridview);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        account.findViewById(R.id.person_account_charge_btn).performClick();
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        EAccountSteps.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        EAccountSteps.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        assertTrue(Host.screenText(charge).contains("充100送10元"));
        assertEquals(EAccountSteps.md5("246810"), server.user("13800000002").getString("paypwd"));
    }
}
