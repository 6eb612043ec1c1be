package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowWebView;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Steps of the user jobs (log-in, account, feedback, update, H5): taps, the person centre, coming back to a screen. */
public final class UserSteps {
    private UserSteps() {
    }

    /** Half A from its launcher to the home screen, nobody logged in. */
    public static MainActivity start() {
        AHost.loggedOut();
        return AHost.start();
    }

    /** A tap, and the moment until the next one. */
    public static void tap(View view) {
        view.performClick();
        Host.run(100);
    }

    /** Home -> the person centre tab. */
    public static void personCentre(MainActivity home) {
        tap(home.findViewById(R.id.person_center_page_fl));
    }

    /** Home -> person centre -> the log-in row -> log in with the SMS code the server sent; the user's name shows. */
    public static void logIn(MainActivity home, StubServer server, String phone, String name) {
        personCentre(home);
        tap(home.findViewById(R.id.person_login_rl));
        logInOn(Host.follow(LoginActivity.class, 5000), server, phone);
        Host.runUntil(() -> Host.screenText(home).contains(name), 10000, "the user's name");
    }

    /** On the log-in screen: the phone, the SMS code the server sent, log in. */
    public static void logInOn(LoginActivity login, StubServer server, String phone) {
        AHost.type(login, R.id.et_login_user, phone);
        tap(login.findViewById(R.id.btn_login_send_check_number));
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 5000, "the SMS code");
        AHost.type(login, R.id.et_login_password, server.lastSmsCode(phone));
        tap(login.findViewById(R.id.btn_login));
        Host.runUntil(login::isFinishing, 10000, "the log-in");
    }

    /** The system resumes the screen below when the one on top of it finishes. */
    public static void backTo(Activity below) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(below);
        instrumentation.callActivityOnResume(below);
        Host.run(100);
    }

    /** Taps the banner page on screen; returns the H5 screen it opens. */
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
