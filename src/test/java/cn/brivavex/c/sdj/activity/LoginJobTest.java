package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.clearLoginInfo();
        PrefsHelper.getInstance().putString("loginType", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start() {
        Host.setLocation(30.5635, 114.3805);
        Activity guide = Host.launch(GuideActivity.class, null);
        if (!guide.isFinishing()) {
            ViewPager pager = guide.findViewById(R.id.activity_guide_viewpager);
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                Host.run(300);
            }
            guide.findViewById(R.id.activity_guide_four_enter_button).performClick();
        }
        MainActivity home = Host.follow(MainActivity.class, 30000);
        Host.runUntil(() -> Host.screenText(home).contains("冰爽可乐 500ml"), 10000, "the shop's goods");
        return home;
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field).findViewById(R.id.edit_content)).setText(text);
    }

    @Test
    public void logInWithSmsCode() {
        MainActivity home = start();
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.person_login_rl).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 5000);
        type(login, R.id.et_login_user, "13800000002");
        login.findViewById(R.id.btn_login_send_check_number).performClick();
        Host.runUntil(() -> server.lastSmsCode("13800000002") != null, 5000, "sms");
        Host.run(500);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println(Host.screenText(login));
        type(login, R.id.et_login_password, server.lastSmsCode("13800000002"));
        login.findViewById(R.id.btn_login).performClick();
        Host.run(5000);
        System.out.println("REQ " + server.lastRequest("userlogin") + " CALLS " + server.calls()+" toast "+ShadowToast.getTextOfLatestToast()+" fin "+login.isFinishing());
        System.out.println("CALLS " + server.calls());
        Host.run(1000);
        System.out.println(Host.screenText(home));
    }
}
