package cn.brivavex.c.sdj.activity;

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

@RunWith(RobolectricTestRunner.class)
public class J16ScratchTest {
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
    public void explore() {
        EAccountSteps.loggedIn("13800000001");
        MainActivity home = EAccountSteps.startHome();
        MyEAccountActivity account;
        try {
            account = EAccountSteps.openEAccount(home);
        } finally {
            System.out.println("CALLS " + server.calls() + " TOAST " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("SCREEN1 " + Host.screenText(account));
        account.findViewById(R.id.person_account_charge_btn).performClick();
        MyEAccountChargeActivity charge = Host.follow(MyEAccountChargeActivity.class, 5000);
        Host.run(500);
        System.out.println("SCREEN2 " + Host.screenText(charge));
        charge.findViewById(R.id.person_account_charge_btn).performClick();
        Host.run(2000);
        System.out.println("CALLS " + server.calls() + " TOAST " + ShadowToast.getTextOfLatestToast() + " " + server.orderIds("13800000001"));
        account.findViewById(R.id.account_detail_btn).performClick();
        TradingRecordActivity rec = Host.follow(TradingRecordActivity.class, 5000);
        Host.run(2000);
        System.out.println("SCREEN3 " + Host.screenText(rec));
        System.out.println("CALLS " + server.calls() + " TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
