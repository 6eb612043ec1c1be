package cn.brivavex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.home.R;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import stubserver.StubServer;

/** Half B's cart tab and the screens after it as a user drives them (rows, dialogs, results). */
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
        find(home.getWindow().getDecorView(), v -> v.getId() == R.id.shop_cart_list_business_yx_order_btn).performClick();
        ConfirmOrderActivity confirm = Host.follow(ConfirmOrderActivity.class, 10000);
        Host.runUntil(() -> server.calls().stream().filter("couponquery"::equals).count() > asked, 10000, "the coupons of the order");
        Host.run(1000);
        return confirm;
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> p) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row (child of an AdapterView) holding a text view with this id and text. */
    public static View row(View root, int id, String text) {
        View v = find(root, x -> x.getId() == id && text.equals(((TextView) x).getText().toString()));
        if (v == null) {
            throw new AssertionError("no row with " + text);
        }
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps an item of the adapter view as a finger does. */
    public static void tapItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** The dialog on top: its texts must hold the given one; taps the button. */
    public static void answerDialog(String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = Host.texts(dialog.getWindow().getDecorView()).toString();
        if (!dialog.isShowing() || !shown.contains(text)) {
            throw new AssertionError("no dialog with " + text + ": " + shown);
        }
        dialog.findViewById(button).performClick();
        Host.run(100);
    }

    /** The system hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.returnTo(caller);
    }
}
