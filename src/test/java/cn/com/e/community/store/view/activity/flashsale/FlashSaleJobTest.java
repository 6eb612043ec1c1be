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
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.sdk.modelbase.BaseResp;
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

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BCart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.zxing.camera.CameraManager;
import stubserver.StubServer;

/**
 * Flash sale (job 12/13): the flash-sale entry (started by its own intent) locates the user, picks
 * the nearest shop, scans goods with the camera, confirms with a coupon and pays by WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleJobTest {
    private static final String USER = "13800000001";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        for (Field f : new Field[]{WeChatShare.class.getDeclaredField("appApi"), CameraManager.class.getDeclaredField("cameraManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setRespErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    /** The system's part once the preview surface exists: tells the screen's callbacks. */
    private static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
        }
    }

    /** The camera sees a barcode held upright before the portrait screen: a landscape NV21 frame, the code turned a quarter. */
    private static void showBarcode(String text) throws Exception {
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // in the middle of the viewfinder (the middle three quarters of the screen's width)
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, h / 2, h / 4);
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        int top = (w - code.getHeight()) / 2, left = (h - code.getWidth()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int col = h - 1 - y - left, row = x - top;
                frame[x + y * w] = row >= 0 && row < code.getHeight() && col >= 0 && col < code.getWidth() && code.get(col, row) ? 0 : (byte) 0xff;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Logged in from the launcher, then the flash-sale entry: located, in the nearest shop's scan screen. */
    private CaptureActivity openNearestShop() {
        Activity home = AppStart.startB();
        BLogin.fromPersonCentre(home, server, USER);
        // the phone is on vibrate: the scan screen vibrates instead of loading its beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Host.launch(FlashSaleSplashActivity.class, null);
        CaptureActivity scan = Host.follow(CaptureActivity.class, 20000);
        surfaceReady((SurfaceView) scan.findViewById(R.id.capture_preview_view));
        Host.run(300);
        return scan;
    }

    @Test
    public void scanConfirmWithCouponAndPayByWeChat() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        CaptureActivity scan = openNearestShop();
        assertTrue(Host.screenText(scan), Host.screenText(scan).contains("闪购超市(中南店)"));
        showBarcode("6901234567001");
        Host.runUntil(() -> Host.screenText(scan).contains("冰爽可乐"), 10000, "the scanned cola in the cart");
        assertEquals("100001", server.lastRequest("getskubybarcode").getString("marketid"));
        Host.run(1100);
        showBarcode("6901234567002");
        Host.runUntil(() -> Host.screenText(scan).contains("红烧牛肉面"), 10000, "the scanned noodles in the cart");
        scan.findViewById(R.id.capture_submit_order_btn).performClick();

        FlashConfrimOrderActivity confirm = Host.follow(FlashConfrimOrderActivity.class, 10000);
        // the best coupon comes chosen; the user drops it in the coupon list
        assertTrue(Host.screenText(confirm), Host.screenText(confirm).contains("已选优惠券，抵扣3元") && Host.screenText(confirm).contains("￥4.50"));
        confirm.findViewById(R.id.coupon_layout).performClick();
        FlashVoucherActivity vouchers = Host.follow(FlashVoucherActivity.class, 10000);
        ListView list = vouchers.findViewById(R.id.flashsale_coupon_list);
        Host.run(200);
        BCart.tapItem(list, 0);
        BCart.returnResult(confirm, vouchers);
        Host.runUntil(() -> Host.screenText(confirm).contains("￥7.50"), 10000, "the price without coupon");
        assertEquals("", server.lastRequest("sgselectcoupon").getString("couponcode"));

        confirm.findViewById(R.id.submit_button).performClick();
        FlashOrderSuccessActivity done = Host.follow(FlashOrderSuccessActivity.class, 20000);
        assertTrue(server.calls().containsAll(Arrays.asList("getdistancemarket", "sgqrorder", "prepayment")));
        String paid = server.lastRequest("prepayment").getString("orderid");
        assertTrue(server.markPaid(paid));
        Host.runUntil(() -> Host.screenText(done).contains("闪购超市(中南店)"), 10000, "the paid order");
        done.findViewById(R.id.view_order_button).performClick();
        FlashSaleOrderDetailActivity detail = Host.follow(FlashSaleOrderDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains(paid), 10000, "the order detail");
        System.out.println("DBG2 " + Host.screenText(done) + "\n---\n" + Host.screenText(detail));
    }
}
