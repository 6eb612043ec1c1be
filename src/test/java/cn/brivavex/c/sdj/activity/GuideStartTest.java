package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Half A's start: launcher (guide) -> splash (auto log-in, location, nearby shop) -> home screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideStartTest {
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
    public void launcherReachesHomeWithTheShopInRangeAndItsGoods() {
        // in the range of the flash shop M1 only (the micro shop M2 lies 3.3 km away)
        MainActivity home = AHost.start();
        Host.runUntil(() -> Host.screenText(home).contains("冰爽可乐 500ml"), 10000, "the shop's goods");

        String text = Host.screenText(home);
        assertTrue(text, text.contains("当前门店：闪购超市(中南店)"));
        assertTrue(text, text.contains("第二件半价"));
        assertEquals("M1", server.lastRequest("sgmicroshopindexquery").getString("shopid"));
    }

    @Test
    public void refusedAutoLoginAndNoShopNearbyLeaveNoUserAndNoShop() {
        // a remembered user whose session the server does not hold, far from every shop
        LoginUtils.saveLoginUser("13800000002");
        PrefsHelper.getInstance().putString("loginType", "2");
        Host.setLocation(39.9042, 116.4074);
        MainActivity home = (MainActivity) AppStart.launchA();
        Host.runUntil(() -> Host.screenText(home).contains("领5元券"), 10000, "the coupon activity");

        assertTrue(server.calls().contains("userlogin"));
        assertFalse(LoginUtils.isLoggedIn());
        String text = Host.screenText(home);
        assertTrue(text, text.contains("当前门店：请选择门店"));
        assertEquals("", server.lastRequest("sgmicroshopindexquery").getString("shopid"));

        AHost.personCentre(home);
        assertTrue(Host.screenText(home).contains("登录后查看"));
    }
}
