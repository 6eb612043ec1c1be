/*
 * Drives the B half's home page under Robolectric against a stub server that is started before
 * each test and stopped after it. Each test boots the main activity and finds the HomePageView in
 * its view tree, so it can read the view's package-visible fields (banner indicators, pager,
 * address list, popup) alongside the on-screen text. Taps are followed into the next activity with
 * Host.follow, and the requests the stub server received are checked with lastRequest, so those
 * assertions come only after the tap that causes the request. One test stops the server part-way
 * to check what the home page shows without it. Another drives HorizontalListAdapter's row
 * recycling directly.
 */
package cn.com.dravevio.store.view.page.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.ad.AdvertiseDetailActivity;
import cn.com.e.community.store.view.activity.bean.ChargeItemBean;
import cn.com.e.community.store.view.activity.boutique.NearbyBusinessActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.center.MyCollectActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.shopping.RushToPurchaseActivity;
import cn.com.e.community.store.view.wedgits.adapter.HorizontalListAdapter;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import stubserver.StubServer;

/** Job: browse the home page of half B (banners, modules, guess-you-like, address popup, shortcuts, cache). */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {
    /**
     * Server for the running test. The cached-data test stops it early and sets this field to
     * null, so stopServer has to accept null.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        // Skipped when the cached-data test has already stopped the server and cleared the field.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homeShowsBannersModulesAndGuessesAndOpensTheirScreens() {
        MainActivity main = (MainActivity) AppStart.startB();
        // The first view in the decor tree that is a HomePageView is taken, so that its fields can
        // be read directly.
        HomePageView home = (HomePageView) Host.find(main.getWindow().getDecorView(), HomePageView.class::isInstance);
        GridView guesses = main.findViewById(R.id.category_home_product_gridview);
        // The guessed goods arrive from the server asynchronously, and the checks below rely on
        // the page having loaded, so this wait comes first.
        Host.runUntil(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0, 20000, "guessed goods");
        // Three indicators, matching the three banners that the stub server's home response is
        // expected to carry.
        assertEquals(3, home.bannerIndicators.length);
        String screen = Host.screenText(main);
        assertTrue(screen, screen.contains("今日推荐") && screen.contains("附近精品店") && screen.contains("冰爽可乐"));

        // the first banner (an ad page) opens in the ad screen
        home.bannerPager.getChildAt(0).performClick();
        AdvertiseDetailActivity ad = Host.follow(AdvertiseDetailActivity.class, 10000);
        WebView web = ad.findViewById(R.id.activity_advertise_content_webview);
        // The full URL is compared, so the page must load from the stub server's own base URL and
        // not merely end in the right path.
        assertEquals(server.baseUrl() + "/h5/ad1.jhtml", shadowOf(web).getLastLoadedUrl());
        // the banners turn by themselves
        int shown = home.bannerPager.getCurrentItem();
        Host.runUntil(() -> home.bannerPager.getCurrentItem() > shown, 10000, "the next banner");

        // a guessed goods opens its detail
        guesses.performItemClick(null, 0, 0);
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains("冰爽可乐"), 10000, "detail of the first guess");

        // a module tile lists its activity's goods; the rush tile and the boutique entry open their screens
        main.findViewById(R.id.category_home_four_model_imageview_01).performClick();
        CategoryProductActivity list = Host.follow(CategoryProductActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(list).contains("东北大米"), 10000, "goods of activity A2");
        // The module tile queries goodsquery2 with lbtype "3". The category list in
        // CategoriesJobTest uses the same service with a clientlb instead.
        assertEquals("3", server.lastRequest("goodsquery2").getString("lbtype"));
        main.findViewById(R.id.category_home_iv_model_three).performClick();
        Host.follow(RushToPurchaseActivity.class, 10000);
        main.findViewById(R.id.category_home_tv_model_boutique_name).performClick();
        Host.follow(NearbyBusinessActivity.class, 10000);

        // shortcuts: favourites open as they are, orders ask for a log-in first
        main.findViewById(R.id.category_home_ll_collection).performClick();
        Host.follow(MyCollectActivity.class, 10000);
        // No user is logged in, so the orders shortcut routes to LoginActivity rather than opening
        // the orders screen.
        main.findViewById(R.id.category_home_ll_order).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        // The loginCode extra this shortcut is expected to pass; 0 is the default if the extra is
        // absent.
        assertEquals(1, login.getIntent().getIntExtra("loginCode", 0));
    }

    @Test
    public void addressPopupSwitchesTheDeliveryAddress() {
        MainActivity main = (MainActivity) AppStart.startB();
        HomePageView home = (HomePageView) Host.find(main.getWindow().getDecorView(), HomePageView.class::isInstance);
        // Logging in first gives the address popup the user's saved addresses to list. The home
        // tab is then selected again.
        BLogin.fromPersonCentre(main, server, "13800000001");
        main.findViewById(R.id.home_page_view).performClick();
        TextView city = main.findViewById(R.id.category_home_title_choice_city_textview);
        city.performClick();
        // The list fills asynchronously after the tap opens the popup. More than one address is
        // required, so there is something to switch to.
        Host.runUntil(() -> home.addressList != null && home.addressList.size() > 1, 10000, "the user's addresses");
        assertTrue(home.popupWindow.isShowing());
        // The search walks a 1-based row number over addressList, where the address name is held
        // by getCouponPrice. Row r maps to list index r - 1, so a match at index 0 is clicked as
        // position 1. If the name is absent, get throws and the test fails.
        int row = 1;
        while (!"江岸花园".equals(home.addressList.get(row - 1).getCouponPrice())) {
            row++;
        }
        ListView addresses = home.popupWindow.getContentView().findViewById(R.id.popwindow_home_address_listview);
        // Tapping the row must close the popup and reload the home page for the chosen address.
        addresses.performItemClick(null, row, row);
        assertTrue(!home.popupWindow.isShowing());
        // The reload is proven by zoneid "Z2" in the latest mainpagequery2 request.
        Host.runUntil(() -> "Z2".equals(server.lastRequest("mainpagequery2").getString("zoneid")), 10000, "home reloaded for the chosen address");
        Host.runUntil(() -> city.getText().toString().equals("送至：江岸花园"), 10000, "delivery text");
        // The choice is stored in the "sq" preference as the community name and the zone id joined
        // by '&'.
        assertEquals("江岸社区&Z2", PreferenceUtil.getPref(main, "sq", ""));
    }

    @Test
    public void homeShowsCachedDataWhenTheServerIsDown() {
        // The first launch runs with the server up, and the wait ensures this load has finished
        // before the server goes away.
        MainActivity first = (MainActivity) AppStart.startB();
        Host.runUntil(() -> Host.screenText(first).contains("冰爽可乐"), 20000, "home");
        first.finish();
        // With the server stopped and the field null, every later request fails and stopServer
        // skips the stop. Anything shown from here on comes without the server.
        server.stop();
        server = null;
        MainActivity main = Host.launch(MainActivity.class, null);
        // A fixed run is used because there is no server-side event to wait on.
        Host.run(2000);
        HomePageView home = (HomePageView) Host.find(main.getWindow().getDecorView(), HomePageView.class::isInstance);
        assertEquals(3, home.bannerIndicators.length);
        String screen = Host.screenText(main);
        assertTrue(screen, screen.contains("今日推荐") && screen.contains("附近精品店"));
        main.findViewById(R.id.category_home_four_model_imageview_01).performClick();
        // Even without the server, the tile still starts its screen. The intent carries the
        // module's activity id "A2" in "message".
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("A2", next.getStringExtra("message"));
    }

    @Test
    public void aRecycledModuleRowWithoutPictureDropsTheLastRowsImage() {
        MainActivity main = (MainActivity) AppStart.startB();
        // Two beans: one with a picture (unit "2", image URL in price) and one without (unit "1").
        // This is how the adapter's rows are told apart here.
        ChargeItemBean picture = new ChargeItemBean(), plain = new ChargeItemBean();
        picture.setUnit("2");
        picture.setPrice(server.baseUrl() + "/img/J1.png");
        plain.setUnit("1");
        HorizontalListAdapter adapter = new HorizontalListAdapter(main, new ArrayList<>(List.of(picture, plain)));
        // Passing a null convertView makes the adapter build a fresh row, whose image view then
        // holds the picture's URL.
        View row = adapter.getView(0, null, null);
        AsyImageView image = row.findViewById(R.id.horizontal_img);
        assertEquals(picture.getPrice(), image.getImageUrl());
        // Reusing the same row for the item without a picture must clear the image URL, or else
        // the recycled view would keep J1.png.
        adapter.getView(1, row, null);
        assertNull(image.getImageUrl());
    }
}
