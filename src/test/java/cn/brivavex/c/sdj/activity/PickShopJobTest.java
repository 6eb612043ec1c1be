package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Pick a shop: from the cart's title to the list of shops nearby, and into the chosen shop's cart. */
@RunWith(RobolectricTestRunner.class)
public class PickShopJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        ScanFrames.silent();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The cart of the shop found at start (M1); its title opens the shop list from where the user now is. */
    private FlashSaleShopActivity shopListAt(double lat, double lng) {
        CaptureActivity cart = ScanFrames.openCart(AHost.start());
        Host.setLocation(lat, lng);
        cart.tv_title.performClick();
        return Host.follow(FlashSaleShopActivity.class, 10000);
    }

    @Test
    public void theChosenShopNearbyOpensItsCart() {
        // between the flash shop M1 and the micro shop M2, in the range of both
        FlashSaleShopActivity shops = shopListAt(30.5430, 114.3600);
        Host.runUntil(() -> Host.screenText(shops).contains("微店(丁字桥店)") && Host.screenText(shops).contains("闪购超市(中南店)"), 10000, "both shops");
        // the banner above the list opens its page
        shops.viewPager.getChildAt(0).performClick();
        assertEquals(server.baseUrl() + "/h5/act.jhtml", AHost.web(Host.follow(FestivalsH5Acticity.class, 10000)).getLastLoadedUrl());
        Host.tapRow((ListView) shops.findViewById(R.id.flashsale_shop_listview), "微店(丁字桥店)");

        CaptureActivity cart = Host.follow(CaptureActivity.class, 10000);
        assertEquals("微店(丁字桥店)", cart.tv_title.getText().toString());
        assertEquals("M2", AppState.getInstance().currentShop.getShopid());
        assertEquals("M2", server.lastRequest("sgmicroshopindexquery").getString("shopid"));
        assertTrue(server.lastRequest("getShopDescByShopid").getString("qrcode").endsWith("|M2"));
    }

    @Test
    public void withNoShopNearbyTheShopIsEnteredByItsCode() {
        shopListAt(39.9042, 116.4074);
        Host.follow(FlashScanCodeEnterShopActivity.class, 10000);
        assertEquals("39.9042", server.lastRequest("gotomystore").getString("latitude"));
    }
}
