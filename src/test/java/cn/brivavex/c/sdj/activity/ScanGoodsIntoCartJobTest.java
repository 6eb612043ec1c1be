/*
 * Exercises the scan-to-cart screen against a stub server, starting with no user logged in. Goods
 * are scanned or typed in, counted, recounted through the price dialog, removed by long press or
 * cleared, and checked out. Until login, the server keys the cart by the hardid the client sends
 * with getSkuAndAddCart. After login and checkout, the goods sit under the login id and the hardid
 * cart is empty. Barcodes of another shop's goods are refused with a toast.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rows are read by child index of the list view, so 0 and 1 are the first and second visible
     * rows in the order scanned.
     */
    private static View row(CaptureActivity cart, int i) {
        return cart.lv_goods.getChildAt(i);
    }

    @Test
    public void scannedGoodsAreCountedChangedRemovedAndCheckedOutAfterLogIn() throws Exception {
        CaptureActivity cart = ScanFrames.openCart(AHost.start());
        ScanFrames.scanGoods(cart, "6901234567001", "冰爽可乐");
        ScanFrames.scanGoods(cart, "6901234567002", "红烧牛肉面");
        assertTrue(Host.screenText(cart).contains("去结算(2)"));

        row(cart, 0).performClick();
        cart.priceDialog.findViewById(R.id.dialog_price_add_btn).performClick();
        // 7.00 is the price shown for a count of two, after one press of the add button.
        Host.runUntil(() -> Host.texts(cart.priceDialog.getWindow().getDecorView()).contains("售价：￥7.00"), 10000, "the price of two");
        cart.priceDialog.findViewById(R.id.dialog_price_confirm_btn).performClick();
        Host.runUntil(() -> Host.screenText(cart).contains("x2"), 10000, "two colas");

        row(cart, 1).performLongClick();
        Host.answerDialog("确定", R.id.dialog_confirm_right_btn);
        Host.runUntil(() -> !Host.screenText(cart).contains("红烧牛肉面"), 10000, "the noodles removed");
        String hardid = server.lastRequest("getSkuAndAddCart").getString("hardid");
        // Only K1 is left in the M1 cart keyed by the device's hardid, with a count of two.
        assertEquals(Map.of("K1", 2), server.microCart(hardid, "M1"));

        cart.btn_charge.performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        AHost.logIn(login, server, "13800000001");
        // Hands LoginActivity's result back to the cart, and checkout continues from there.
        Host.returnResult(cart, login);
        FlashConfirmOrderActivity confirm = Host.follow(FlashConfirmOrderActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(confirm).contains("冰爽可乐 500ml"), 10000, "the order's goods");
        assertEquals(Map.of("K1", 2), server.microCart("13800000001", "M1"));
        // After checkout, the hardid cart for M1 is empty and its goods are in the user's cart.
        assertEquals(Map.of(), server.microCart(hardid, "M1"));
    }

    @Test
    public void goodsOfAnotherShopAreRefusedTypedCodesAddAndTheCartEmpties() throws Exception {
        CaptureActivity cart = ScanFrames.openCart(AHost.start());
        Host.run(1100);
        ScanFrames.show("6901234567003", com.google.zxing.BarcodeFormat.CODE_128);   // water of the micro shop M2
        Host.runUntil(() -> "本店没有该商品: 6901234567003".equals(ShadowToast.getTextOfLatestToast()), 10000, "the refusal");

        cart.changeInput.performClick();
        ((EditText) cart.findViewById(R.id.capture_input_code_edittext)).setText(" 6901234567002 ");
        cart.findViewById(R.id.capture_input_code_button).performClick();
        Host.runUntil(() -> Host.screenText(cart).contains("红烧牛肉面"), 10000, "the typed goods");
        // The typed entry reaches the server with flag 1.
        assertEquals("1", server.lastRequest("getSkuAndAddCart").getString("flag"));

        cart.img_clean.performClick();
        Host.answerDialog("确定", R.id.dialog_confirm_right_btn);
        Host.runUntil(() -> !Host.screenText(cart).contains("红烧牛肉面"), 10000, "the cart emptied");
        // hardid is read from the last add request because this test never stored it earlier.
        assertEquals(Map.of(), server.microCart(server.lastRequest("getSkuAndAddCart").getString("hardid"), "M1"));
    }
}
