/*
 * Opens H5 pages in FestivalsH5Acticity, from a home banner and from the splash ad. It calls the
 * page's bridge methods directly, as the page script would. Results are read from the last URL the
 * WebView loaded (a javascript: callback), from toasts, from the title bar and from the intents
 * the app started.
 */
package cn.brivavex.c.sdj.activity;

import static cn.brivavex.c.sdj.activity.AHost.bridge;
import static cn.brivavex.c.sdj.activity.AHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** H5 pages: a home banner or the splash ad -> FestivalsH5Acticity on a server page, driven through its JS bridge "android". */
@RunWith(RobolectricTestRunner.class)
public class FestivalsH5JobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pops the oldest started intent not yet read, or null when there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bridgeHandsTheUserOverLogsInOpensCouponsAndLinksAndGoesHome() throws Exception {
        FestivalsH5Acticity h5 = AHost.openBanner(AHost.start(), server);
        assertTrue(Host.screenText(h5).contains("活动详情"));

        bridge(h5).getUserInfo("{\"callbackName\":\"showUser\",\"pagetitle\":\"节日活动\"}");
        Host.run(100);
        String js = web(h5).getLastLoadedUrl();
        // Logged out, the user-info callback carries an empty userLoginId and the shop M1.
        assertTrue(js, js.startsWith("javascript:showUser({") && js.contains("\"userLoginId\":\"\"") && js.contains("\"companyId\":\"M1\""));
        assertEquals("节日活动", Host.text(h5, R.id.title_content));

        bridge(h5).showToasts("活动火热进行中");
        assertEquals("活动火热进行中", ShadowToast.getTextOfLatestToast());

        // the coupons ask for a log-in first; once logged in they open the vouchers
        bridge(h5).toCoupon("");
        // Logged out, the coupons open the log-in screen with loginCode 2 instead of the vouchers.
        Intent coupon = nextStarted();
        assertEquals(LoginActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(2, coupon.getIntExtra("loginCode", 0));

        bridge(h5).login();
        AHost.logIn(Host.follow(LoginActivity.class, 5000), server, "13800000001");
        Host.run(100);
        // After the log-in, the page is told to reload its user info.
        assertEquals("javascript:init_userinfo();", web(h5).getLastLoadedUrl());
        bridge(h5).getUserInfo("{\"callbackName\":\"showUser\"}");
        Host.run(100);
        assertTrue(web(h5).getLastLoadedUrl().contains("\"userLoginId\":\"13800000001\""));
        // Drains earlier intents so that nextStarted below returns the one from this toCoupon.
        AHost.startedScreens();
        bridge(h5).toCoupon("");
        assertEquals(MyVoucherActivity.class.getName(), nextStarted().getComponent().getClassName());

        String link = server.baseUrl() + "/h5/coupon_rule.jhtml";
        // The link opens outside the app through an ACTION_VIEW intent on the same URL.
        bridge(h5).openBrowerByUrl("{\"url\":\"" + link + "\"}");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());

        bridge(h5).getRechargeInfo("{\"callbackName\":\"showRecharge\",\"pagetitle\":\"交易说明\"}");
        Host.run(100);
        // The recharge callback is called with no arguments, and pagetitle still sets the title
        // bar.
        assertEquals("javascript:showRecharge();", web(h5).getLastLoadedUrl());
        assertEquals("交易说明", Host.text(h5, R.id.title_content));

        bridge(h5).toHomepageView("");
        Host.runUntil(h5::isFinishing, 10000, "the way home");
        // Going home makes the home screen query shop M1 for the user who is now logged in.
        assertEquals("13800000001", server.lastRequest("sgmicroshopindexquery").getString("userloginid"));
        assertEquals("M1", server.lastRequest("sgmicroshopindexquery").getString("shopid"));
    }

    @Test
    public void theSplashAdOpensItsPage() {
        AHost.start();                                   // the first launch keeps the ad the server names
        // Starting the guide screen leads on to the splash screen, whose ad is then tapped.
        Host.launch(GuideActivity.class, null);
        AHost.tap(Host.follow(SplashActivity.class, 5000).findViewById(R.id.ll_splash_adver_bg));
        FestivalsH5Acticity h5 = Host.follow(FestivalsH5Acticity.class, 10000);
        assertEquals(server.baseUrl() + "/h5/festival.jhtml", web(h5).getLastLoadedUrl());
    }
}
