package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Half A as a user drives it: launcher to home, person centre, log-in, fields, dialogs, results, the H5 page. */
public final class AHost {
    private AHost() {
    }

    /** From the launcher to the home screen, with a fix in the range of the flash shop M1 only. */
    public static MainActivity start() {
        MainActivity home = (MainActivity) AppStart.startA();
        Host.runUntil(() -> Host.screenText(home).contains("当前门店："), 10000, "the home screen");
        return home;
    }

    /** A tap, and the moment until the next one (ButterKnife takes taps again once the looper has run). */
    public static void tap(View view) {
        view.performClick();
        Host.run(100);
    }

    /** Home -> the person centre tab. */
    public static void personCentre(MainActivity home) {
        tap(home.findViewById(R.id.person_center_page_fl));
    }

    /** Home -> person centre -> the log-in row -> log in; the user's name shows. */
    public static void logIn(MainActivity home, StubServer server, String phone, String name) {
        personCentre(home);
        tap(home.findViewById(R.id.person_login_rl));
        logIn(Host.follow(LoginActivity.class, 5000), server, phone);
        Host.runUntil(() -> Host.screenText(home).contains(name), 10000, "the user's name");
    }

    /** On the log-in screen the app opened: the phone, the SMS code the server sent, log in. */
    public static void logIn(LoginActivity login, StubServer server, String phone) {
        type(login, R.id.et_login_user, phone);
        tap(login.findViewById(R.id.btn_login_send_check_number));
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 5000, "the SMS code");
        type(login, R.id.et_login_password, server.lastSmsCode(phone));
        tap(login.findViewById(R.id.btn_login));
        Host.runUntil(login::isFinishing, 20000, "the log-in");
    }

    /** Launcher -> home -> person centre -> balance row -> the e-account of the user logged in, its account and cards loaded. */
    static MyEAccountActivity openEAccount() {
        MainActivity home = start();
        personCentre(home);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        Host.runUntil(() -> Host.text(account, R.id.account_balace_value_textview).matches("[0-9.]+")
                && Host.screenText(account).contains("充50元"), 10000, "the balance and the cards");
        return account;
    }

    /** Types into a field: an EditText (the six-digit PasswordInputView is one) or a CustomEditText's own field. */
    static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.edit_content))).setText(text);
    }

    /** The classes of the screens the app asked to start since the last call (drained). */
    static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    /** A finger drags the view's content up by about its height. */
    static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, from = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int y = from, i = 1; y > 5; y -= 20, i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 5, 0));
        Host.run(500);
    }

    /** A pay password as the server keeps it: the MD5 hex of the typed digits. */
    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Taps the home banner on screen; returns the H5 screen it opens on the server's page. */
    public static FestivalsH5Acticity openBanner(MainActivity home, StubServer server) throws Exception {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_viewpager)).getChildAt(0);
        Host.runUntil(() -> pager.getChildCount() > 0, 10000, "the banners");
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
                break;
            }
        }
        FestivalsH5Acticity h5 = Host.follow(FestivalsH5Acticity.class, 5000);
        String url = web(h5).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/"));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("活动专区") || page.contains("节日活动"));
        return h5;
    }

    public static ShadowWebView web(FestivalsH5Acticity h5) {
        return shadowOf((WebView) h5.findViewById(R.id.festivals_h5_webview));
    }

    /** The page's window.android, as the page's script reaches it. */
    public static FestivalsH5Acticity bridge(FestivalsH5Acticity h5) {
        return (FestivalsH5Acticity) web(h5).getJavascriptInterface("android");
    }
}
