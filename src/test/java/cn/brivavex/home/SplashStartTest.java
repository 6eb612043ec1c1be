/*
 * Robolectric tests of half B's start. setUp starts a StubServer, and tearDown stops it unless a
 * test has already stopped and cleared it. A first run goes through AppStart, which passes the
 * guide and follows the splash to the main screen. The checks are the home page's seeded goods,
 * the start-up calls sent, a network warning on the splash when offline, and reaching home when
 * location fails. Each test ends with assertNoCrash, which looks for files in the app's crash
 * directory.
 */
package cn.brivavex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Half B's start: launcher, guide on a first run, splash requests, home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        // Null after networkDownShowsWarningOnSplash has stopped and cleared the server itself.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstRunReachesHomeWithSeededGoods() {
        Activity home = AppStart.startB();
        // The wait ends once the guessed goods text appears, up to 20000 ms, before the rest of
        // the screen is read.
        Host.runUntil(() -> Host.screenText(home).contains("冰爽可乐"), 20000, "guessed goods on the home page");
        String screen = Host.screenText(home);
        assertTrue(screen, screen.contains("今日推荐") && screen.contains("全脂纯牛奶"));
        assertTrue(server.calls().toString(), server.calls().containsAll(Arrays.asList("initpage", "querysq2", "cquerycity", "mainpagequery2")));
        // Z1 is the seeded zone the home page query must carry.
        assertEquals("Z1", server.lastRequest("mainpagequery2").getString("zoneid"));
        assertNoCrash();
    }

    @Test
    public void networkDownShowsWarningOnSplash() {
        server.stop();
        server = null;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection, so the splash shows its
        // warning rather than moving on.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.launch(SplashActivity.class, null);
        SplashActivity splash = AppStart.passGuideB();
        // Three seconds of looper time give the splash room to move on if it were going to. It
        // must still be open, with no activity started.
        Host.run(3000);
        TextView warn = splash.findViewById(R.id.activity_splash_net_warn_textview);
        assertEquals(View.VISIBLE, warn.getVisibility());
        assertEquals("网络不可用，点击开启", warn.getText().toString());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        warn.performClick();
        // Tapping the warning starts the wireless settings screen.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        assertNoCrash();
    }

    @Test
    public void locationFailureStillLeavesSplash() {
        // a first run reaches the home screen, then the next start cannot locate the device
        AppStart.startB();
        // Set only after the first run, so only the second launch fails to locate; the finally
        // block clears it so later tests are unaffected.
        System.setProperty("stub.location.fail", "true");
        try {
            Host.launch(SplashActivity.class, null);
            Activity home = Host.follow(cn.com.e.community.store.view.activity.MainActivity.class, 20000);
            Host.runUntil(() -> Host.screenText(home).contains("冰爽可乐"), 20000, "the home page");
        } finally {
            System.clearProperty("stub.location.fail");
        }
        assertNoCrash();
    }

    private static void assertNoCrash() {
        // list returns null when the crash directory does not exist, so both null and an empty
        // array mean no crash file was written.
        String[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").list();
        assertTrue("crash logs: " + Arrays.toString(logs), logs == null || logs.length == 0);
    }
}
