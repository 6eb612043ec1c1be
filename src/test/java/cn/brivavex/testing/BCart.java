package cn.brivavex.testing;

import android.app.Dialog;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.home.R;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import stubserver.StubServer;

/** Half B's cart tab and the confirm screen after it as a user drives them. */
public final class BCart {
    private BCart() {
    }

    /** From the launcher, logged in through the person centre, on the cart tab once it shows the text. */
    public static MainActivity openLoggedIn(StubServer server, String phone, String shows) {
        MainActivity home = (MainActivity) AppStart.startB();
        BLogin.fromPersonCentre(home, server, phone);
        return open(home, shows);
    }

    /** Taps the cart tab and waits until it shows the text. */
    public static MainActivity open(MainActivity home, String shows) {
        home.findViewById(R.id.shop_cart_page_rl).performClick();
        Host.runUntil(() -> Host.screenText(home).contains(shows), 10000, "the cart showing " + shows);
        Host.run(200);
        return home;
    }

    /** Taps the settle button of the first shop and follows the app to the confirm screen, once it shows the order's coupons. */
    public static ConfirmOrderActivity settle(StubServer server, MainActivity home) {
        long asked = server.calls().stream().filter("couponquery"::equals).count();
        Host.find(home.getWindow().getDecorView(), v -> v.getId() == R.id.shop_cart_list_business_yx_order_btn).performClick();
        ConfirmOrderActivity confirm = Host.follow(ConfirmOrderActivity.class, 10000);
        Host.runUntil(() -> server.calls().stream().filter("couponquery"::equals).count() > asked, 10000, "the coupons of the order");
        Host.run(1000);
        return confirm;
    }

    /** Delivery time: tomorrow's first slot of the shop's service time. */
    public static void pickTomorrow(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.ll_choice_pay_way).performClick();
        Host.run(200);
        Dialog times = ShadowDialog.getLatestDialog();
        times.findViewById(R.id.confrim_send_time_tomorrow_button).performClick();
        Host.run(200);
        Host.tapItem((ListView) times.findViewById(R.id.confrim_send_time_listview), 0);
        Host.run(200);
    }

    /** As {@link Host#tapItem}: still called so by cn.brivavex.c.sdj.wxapi.WeChatPayJobTest. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        Host.tapItem(list, position);
    }

    /** As {@link Host#answerDialog}: still called so by cn.brivavex.c.sdj.wxapi.WeChatPayJobTest. */
    public static void answerDialog(String text, int button) {
        Host.answerDialog(text, button);
    }
}
