package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Scan goods into the shop's cart, change and remove them, and check out after logging in. */
@RunWith(RobolectricTestRunner.class)
public class ScanGoodsIntoCartJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        ScanFrames.silent();
        AHost.loggedOut();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(CaptureActivity cart, int i) {
        return cart.lv_goods.getChildAt(i);
    }

    @Test
    public void scannedGoodsAreCountedChangedRemovedAndCheckedOutAfterLogIn() throws Exception {
        MainActivity home = AHost.start();
        home.findViewById(R.id.shop_cart_page_rl).performClick();
        CaptureActivity cart = Host.follow(CaptureActivity.class, 5000);
        ScanFrames.surfaceReady((android.view.SurfaceView) cart.findViewById(R.id.preview_view));
        Host.run(300);

        ScanFrames.show("6901234567001", BarcodeFormat.CODE_128);
        Host.runUntil(() -> Host.screenText(cart).contains("冰爽可乐"), 5000, "the cola in the cart");
        Host.run(1100);
        ScanFrames.show("6901234567002", BarcodeFormat.CODE_128);
        Host.runUntil(() -> Host.screenText(cart).contains("红烧牛肉面"), 5000, "the noodles in the cart");
        System.out.println(Host.screenText(cart));

        row(cart, 0).performClick();
        cart.priceDialog.findViewById(R.id.dialog_price_add_btn).performClick();
        Host.runUntil(() -> Host.texts(cart.priceDialog.getWindow().getDecorView()).contains("售价：￥7.00"), 5000, "the price of two");
        cart.priceDialog.findViewById(R.id.dialog_price_confirm_btn).performClick();
        Host.runUntil(() -> Host.screenText(cart).contains("x2"), 5000, "two colas");

        row(cart, 1).performLongClick();
        AHost.tapDialog(R.id.dialog_confirm_right_btn);
        Host.runUntil(() -> !Host.screenText(cart).contains("红烧牛肉面"), 5000, "the noodles removed");
        System.out.println(Host.screenText(cart));
        System.out.println(server.calls());

        cart.btn_charge.performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 5000);
        AHost.logIn(login, server, "13800000001");
        AHost.returnResult(cart, login);
        FlashConfirmOrderActivity confirm = Host.follow(FlashConfirmOrderActivity.class, 10000);
        Host.run(1000);
        System.out.println(Host.screenText(confirm));
        System.out.println(server.calls());
        assertEquals(Map.of("K1", 2), server.microCart("13800000001", "M1"));
    }
}
