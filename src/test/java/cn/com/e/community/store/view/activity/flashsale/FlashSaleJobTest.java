/*
 * Runs the flash-sale flow end to end under Robolectric. FlashSaleSplashActivity locates the user
 * and opens CaptureActivity for the nearest shop. Goods are scanned by handing generated barcode
 * frames to the camera's preview callback, FlashConfrimOrderActivity confirms with or without a
 * coupon, and WeChat pay ends either in success or in an order reported as unpaid. openNearestShop
 * logs in, starts the splash and makes the preview surface ready; scan then waits, shows one code
 * and waits for the goods to appear. The camera is reached through CameraManager's private field,
 * and location failure and distance are switched by stub.location.* system properties that are
 * cleared after each test.
 */
package cn.com.e.community.store.view.activity.flashsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.wxapi.WXPayEntryActivity;
import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.com.e.community.store.zxing.camera.CameraManager;
import stubserver.StubServer;

/**
 * Flash sale: the flash-sale entry (started by its own intent) locates the user, picks
 * the nearest shop, scans goods with the camera, confirms with a coupon and pays by WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleJobTest {
    private static final String USER = "13800000001";
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
        // the phone is on vibrate: the scan screen vibrates instead of loading its beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void stopServer() {
        // System properties are JVM-wide, so clearing them keeps one test's location settings from
        // reaching the next.
        System.clearProperty("stub.location.fail");
        System.clearProperty("stub.location.lat");
        server.stop();
    }

    /** The system's part once the preview surface exists: tells the screen's callbacks. */
    private static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Iterates over a copy, so callbacks added or removed during surfaceCreated cannot disturb
        // the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
            // Reports a 480 by 800 portrait surface to each callback right after creation.
            cb.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
        }
    }

    /** The camera sees a barcode held upright before the portrait screen: a landscape NV21 frame, the code turned a quarter. */
    private static void showBarcode(String text) throws Exception {
        Camera camera = camera();
        // The frame takes the camera's configured preview size, so it has the layout the preview
        // callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // in the middle of the viewfinder (the middle three quarters of the screen's width)
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, h / 2, h / 4);
        // NV21 is a full luminance plane of w*h bytes followed by w*h/2 bytes of interleaved
        // chroma, hence w*h*3/2; only the luminance is drawn below.
        byte[] frame = new byte[w * h * 3 / 2];
        // Everything starts at 0xff; the loop overwrites only the first w*h bytes, so the chroma
        // keeps this value.
        Arrays.fill(frame, (byte) 0xff);
        // Because the code is turned, its height is centred along the frame's width and its width
        // along the frame's height; with 640x480 this gives top=(640-120)/2=260 and
        // left=(480-240)/2=120.
        int top = (w - code.getHeight()) / 2, left = (h - code.getWidth()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Frame pixel (x, y) reads code row x-top and column h-1-y-left, a quarter turn;
                // with h=480 and left=120, y=0 reads column 359, which is past a 240-wide code, so
                // the pixel stays white.
                int col = h - 1 - y - left, row = x - top;
                frame[x + y * w] = row >= 0 && row < code.getHeight() && col >= 0 && col < code.getWidth() && code.get(col, row) ? 0 : (byte) 0xff;
            }
        }
        // Delivers the frame to the camera's preview callback as if the preview had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static Camera camera() throws Exception {
        // CameraManager keeps its Camera in a private field named camera, which is read by
        // reflection from the CameraManager.get() instance.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(CameraManager.get());
    }

    /** Logged in from the launcher, then the flash-sale entry: located, in the nearest shop's scan screen. */
    private CaptureActivity openNearestShop() {
        Activity home = AppStart.startB();
        // Logs the user in so the later confirm and pay steps have an account.
        BLogin.fromPersonCentre(home, server, USER);
        Host.launch(FlashSaleSplashActivity.class, null);
        CaptureActivity scan = Host.follow(CaptureActivity.class, 20000);
        // Makes the preview surface ready before any barcode is shown; showBarcode reads the
        // camera's preview size.
        surfaceReady((SurfaceView) scan.findViewById(R.id.capture_preview_view));
        Host.run(300);
        return scan;
    }

    private static void scan(CaptureActivity scan, String barcode, String name) throws Exception {
        // Lets 1100 pass on the Host clock before the code is shown, then waits until the named
        // goods appears on the screen.
        Host.run(1100);
        showBarcode(barcode);
        Host.runUntil(() -> Host.screenText(scan).contains(name), 10000, name + " in the cart");
    }

    @Test
    public void theFlashButtonLightsTheTorchAndScanningGoesOn() throws Exception {
        CaptureActivity scan = openNearestShop();
        scan.findViewById(R.id.icon_flash).performClick();
        // The first click sets the flash mode to torch and the second sets it back to off; the
        // scan afterwards shows the preview still decodes.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        scan.findViewById(R.id.icon_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        scan(scan, "6901234567002", "红烧牛肉面");
    }

    @Test
    public void scanConfirmWithCouponAndPayByWeChat() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        CaptureActivity scan = openNearestShop();
        assertTrue(Host.screenText(scan), Host.screenText(scan).contains("闪购超市(中南店)"));
        scan(scan, "6901234567002", "红烧牛肉面");
        scan(scan, "6901234567001", "冰爽可乐");   // 3.50, for 3.00 in the flash sale: two make 闪购立减1元
        // Host.row finds the cola's row in the goods list, and its add button brings the count to
        // two.
        Host.row(scan.findViewById(R.id.capture_goods_list), R.id.capture_goods_name, "冰爽可乐").findViewById(R.id.capture_goods_add).performClick();
        // The barcode query carries the nearest shop's market id.
        assertEquals("100001", server.lastRequest("getskubybarcode").getString("marketid"));
        scan.findViewById(R.id.capture_submit_order_btn).performClick();

        FlashConfrimOrderActivity confirm = Host.follow(FlashConfrimOrderActivity.class, 10000);
        // the best coupon comes chosen; the user drops it in the coupon list
        assertTrue(Host.screenText(confirm), Host.screenText(confirm).contains("已选优惠券，抵扣3元") && Host.text(confirm, R.id.pay_price_text).equals("￥7.50"));
        // The goods total before discounts is 11.50; minus the 1.00 flash discount and the 3
        // coupon, 11.50-1.00-3.00 gives the 7.50 to pay.
        assertEquals("￥11.50", Host.text(confirm, R.id.goods_price_text));
        confirm.findViewById(R.id.coupon_layout).performClick();
        FlashVoucherActivity vouchers = Host.follow(FlashVoucherActivity.class, 10000);
        Host.run(200);
        // Tapping row 0, the coupon that came chosen, unselects it before the result goes back.
        Host.tapItem((ListView) vouchers.findViewById(R.id.flashsale_coupon_list), 0);
        Host.returnResult(confirm, vouchers);
        TextView toPay = confirm.findViewById(R.id.pay_price_text);
        // Without the coupon the amount is 11.50-1.00=10.50.
        Host.runUntil(() -> toPay.getText().toString().equals("￥10.50"), 10000, "the price without coupon");
        assertEquals("￥11.50 -￥1.00", Host.text(confirm, R.id.goods_price_text) + " " + Host.text(confirm, R.id.discount_price_text));
        // The coupon request sent after the change carries an empty coupon code.
        assertEquals("", server.lastRequest("sgselectcoupon").getString("couponcode"));

        confirm.findViewById(R.id.submit_button).performClick();
        Host.follow(WXPayEntryActivity.class, 20000);
        // Before the WeChat screen, the app asked for the distance to the shop and placed the
        // order.
        assertTrue(server.calls().containsAll(Arrays.asList("getdistancemarket", "sgqrorder")));
        // The prepayment request's order id ties the payment to the server's order record.
        String paid = server.lastRequest("prepayment").getString("orderid");
        assertEquals("10.50", server.lastRequest("prepayment").getString("paymoney"));
        // Marks the order paid on the server, after which the success screen follows.
        assertTrue(server.markPaid(paid));
        FlashOrderSuccessActivity done = Host.follow(FlashOrderSuccessActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(done).contains("闪购超市(中南店)"), 10000, "the paid order");
        // The pay time shown must match the one the server recorded for the order.
        assertTrue(Host.screenText(done), Host.screenText(done).contains(server.order(paid).getString("paytime")));
        done.findViewById(R.id.view_order_button).performClick();
        FlashSaleOrderDetailActivity detail = Host.follow(FlashSaleOrderDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains(paid), 10000, "the order detail");
        assertTrue(Host.screenText(detail), Host.screenText(detail).contains("已支付") && Host.screenText(detail).contains("红烧牛肉面"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flash_sale_share_added_button).getVisibility());
    }

    @Test
    public void locateFailsThenRetryFindsShopWhichRefusesOtherShopsGoods() throws Exception {
        System.setProperty("stub.location.fail", "true");
        Host.launch(FlashSaleSplashActivity.class, null);
        // With locating failing, the splash goes to the failure screen without any server call.
        FlashSalePositioningFailActivity locating = Host.follow(FlashSalePositioningFailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(locating).contains("定位失败,请重试"), 10000, "the failed location");
        assertTrue(server.calls().isEmpty());
        System.clearProperty("stub.location.fail");
        locating.findViewById(R.id.confirm_added_button).performClick();
        CaptureActivity scan = Host.follow(CaptureActivity.class, 10000);
        // Only the first six characters of lat are compared, which for 30.545... is "30.545".
        assertEquals("30.545", server.lastRequest("searchshopone").getString("lat").substring(0, 6));
        surfaceReady((SurfaceView) scan.findViewById(R.id.capture_preview_view));
        Host.run(1100);
        showBarcode("6901234567003");  // water of the other shop
        Host.runUntil(() -> server.calls().contains("getskubybarcode"), 10000, "the barcode query");
        Host.run(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("本店没有该商品"));
        // The cart total stays at ¥0.00 because the other shop's goods were refused.
        assertTrue(Host.screenText(scan), Host.screenText(scan).contains("¥0.00"));
    }

    @Test
    public void tooFarFromShopAsksFirstAndUnpaidOrderIsReported() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        CaptureActivity scan = openNearestShop();
        scan(scan, "6901234567002", "红烧牛肉面");
        scan.findViewById(R.id.capture_submit_order_btn).performClick();
        FlashConfrimOrderActivity confirm = Host.follow(FlashConfrimOrderActivity.class, 10000);
        // Latitude 30.6200 puts the user away from the shop before submit, so submit first shows a
        // dialog and places no order.
        System.setProperty("stub.location.lat", "30.6200");
        confirm.findViewById(R.id.submit_button).performClick();
        Host.dialog("请到店内下单");
        assertTrue(!server.calls().contains("sgqrorder"));
        // Confirming the dialog about being beyond 3000 m lets the order go on to payment.
        Host.answerDialog("超出3000米", R.id.common_dialog_certain_button);
        Host.follow(WXPayEntryActivity.class, 20000);
        // No success response code is set in this test; the app reports the order as failed, and
        // the server keeps its status at "0".
        Host.runUntil(() -> server.calls().contains("setorderfail"), 10000, "the unpaid order reported");
        String order = server.lastRequest("prepayment").getString("orderid");
        assertEquals(order, server.lastRequest("setorderfail").getString("orderid"));
        assertEquals("0", server.order(order).getString("orderstatus"));
        // No further screen is started after the failed payment.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
