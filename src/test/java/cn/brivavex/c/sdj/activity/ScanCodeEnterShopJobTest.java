/*
 * Tests entering a shop by its QR code. ScanFrames draws the code into a camera preview frame, the
 * scan screen resolves it through getShopDescByShopid, and CaptureActivity opens as that shop's
 * cart, with AppState's current shop switched. The second test shows an unrecognised link, then a
 * shop code within a second and again after it, to check the refusal and the one-second spacing
 * between scans.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Scan a shop's QR code to enter it: home -> scan screen -> the shop's cart screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeEnterShopJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        // Vibrate mode keeps the scan screens from loading their beep.
        ScanFrames.silent();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scanningAShopsCodeOpensThatShopsCart() throws Exception {
        MainActivity home = AHost.start();
        // The shop found for the start location is the flash shop. M2 lies outside that range, so
        // only its code can select it here.
        assertTrue(Host.screenText(home).contains("当前门店：闪购超市(中南店)"));
        // the micro shop M2 lies outside the range found at start; its code takes the user in
        CaptureActivity cart = ScanFrames.enterShop(home, "QR-M2");

        assertEquals("微店(丁字桥店)", cart.tv_title.getText().toString());
        assertEquals("M2", AppState.getInstance().currentShop.getShopid());
        assertEquals("M2", server.lastRequest("sgmicroshopindexquery").getString("shopid"));
        // The home screen updates its current-shop line later, so it is polled rather than read
        // once.
        Host.runUntil(() -> Host.screenText(home).contains("当前门店：微店(丁字桥店)"), 5000, "the home screen's shop");
    }

    @Test
    public void anUnknownCodeIsRefusedAndScanningGoesOn() throws Exception {
        MainActivity home = AHost.start();
        home.findViewById(R.id.rl_location).performClick();
        FlashScanCodeEnterShopActivity scan = Host.follow(FlashScanCodeEnterShopActivity.class, 10000);
        // The scan screen's surface callbacks must run before any frame can be shown. The 1100 ms
        // wait then clears the one-scan-a-second spacing.
        ScanFrames.surfaceReady(scan.surfaceView);
        Host.run(1100);
        ScanFrames.show("https://example.com/not-a-shop", BarcodeFormat.QR_CODE);
        Host.runUntil(() -> "无法识别的门店二维码".equals(ShadowToast.getTextOfLatestToast()), 10000, "the refusal");
        assertFalse(scan.isFinishing());
        // a code shown again within a second is not sent
        Host.run(200);
        ScanFrames.show("QR-M1", BarcodeFormat.QR_CODE);
        Host.run(300);
        // Only one shop lookup is logged, so the QR-M1 frame shown 500 ms after the previous frame
        // was not sent.
        assertEquals(1, server.calls().stream().filter("getShopDescByShopid"::equals).count());

        // After a further 1100 ms, the same code is accepted and opens the flash shop's cart.
        Host.run(1100);
        ScanFrames.show("QR-M1", BarcodeFormat.QR_CODE);
        CaptureActivity cart = Host.follow(CaptureActivity.class, 10000);
        assertEquals("闪购超市(中南店)", cart.tv_title.getText().toString());
    }
}
