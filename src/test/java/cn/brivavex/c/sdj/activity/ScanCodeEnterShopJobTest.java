package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Scan a shop's QR code to enter it: home -> scan screen -> the shop's cart screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeEnterShopJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        ScanFrames.silent();
        LoginUtils.clearLoginInfo();
        PrefsHelper.getInstance().putString("loginType", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MainActivity startA() {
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
        return Host.follow(MainActivity.class, 30000);
    }

    @Test
    public void scanningTheMicroShopsCodeOpensItsCart() throws Exception {
        MainActivity home = startA();
        Host.runUntil(() -> Host.screenText(home).contains("闪购超市(中南店)"), 10000, "the shop");
        home.findViewById(R.id.rl_location).performClick();
        FlashScanCodeEnterShopActivity scan = Host.follow(FlashScanCodeEnterShopActivity.class, 5000);
        ScanFrames.surfaceReady(scan.surfaceView);
        Host.run(200);
        ScanFrames.show("QR-M2", BarcodeFormat.QR_CODE);
        CaptureActivity cart = Host.follow(CaptureActivity.class, 10000);
        System.out.println(Host.screenText(cart));
        System.out.println(server.calls());
        assertEquals("M2", server.lastRequest("sgmicroshopindexquery").getString("shopid"));
    }
}
