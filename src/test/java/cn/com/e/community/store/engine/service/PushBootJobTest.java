/*
 * Checks the push path under Robolectric. A boot broadcast must start RemoteService. Starting the
 * app must read one pushed message from the stub server and post it as a notification, whose
 * stored intent opens the ad page. Two further tests cover the notify receiver with no network,
 * and the crash log written when a thread dies with an uncaught exception. The stub server is
 * started before each test and stopped after it.
 */
package cn.com.e.community.store.engine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.umeng.ShowNotifyReceiver;
import cn.com.e.community.store.view.activity.ad.AdvertiseDetailActivity;
import stubserver.StubServer;

/** Push and boot: boot starts the push service, the app hands it its push check, a pushed message becomes a notification that opens the ad page. */
@RunWith(RobolectricTestRunner.class)
public class PushBootJobTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        // The server field is never cleared in these tests, so the stop is unconditional.
        server.stop();
    }

    @Test
    public void bootThenPushedMessageOpensAdPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A short run lets the broadcast reach its receiver, so the service start is recorded
        // before it is read.
        Host.run(100);
        // getNextStartedService returns the first recorded start, which must be RemoteService.
        assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppStart.startB();
        // The assertions below rely on the push flow having reached readpushmessagenotice, so this
        // wait comes first.
        Host.runUntil(() -> server.calls().contains("readpushmessagenotice"), 20000, "the pushed message read");
        assertEquals("PM1", server.lastRequest("readpushmessagenotice").getString("msgid"));
        // The app's push check must ask with ispush "1".
        assertEquals("1", server.lastRequest("checkpushmessage").getString("ispush"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the single message, PM1, is posted once.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("送到家", shown.tickerText.toString());

        // The PendingIntent's saved intent is launched by hand, because nothing taps the
        // notification in this test.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        AdvertiseDetailActivity ad = Host.launch(AdvertiseDetailActivity.class, open);
        WebView page = ad.findViewById(R.id.activity_advertise_content_webview);
        assertEquals(server.baseUrl() + "/h5/act.jhtml", shadowOf(page).getLastLoadedUrl());
        ad.findViewById(R.id.back_page_btn).performClick();
        // The back button must finish the ad activity.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void notifyReceiverWarnsWithoutNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the receiver see no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        // An explicit intent, so the broadcast goes to ShowNotifyReceiver alone.
        app.sendBroadcast(new Intent(app, ShowNotifyReceiver.class));
        Host.run(100);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashIsWrittenToCrashLog() throws Exception {
        // The exception is left uncaught, so it goes to the thread's default handler. The app is
        // expected to have installed a handler that writes under files/crash.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("push poll broke");
        });
        worker.start();
        // The uncaught handler runs on the dying thread, so join waits for the log to be written
        // before the directory is listed.
        worker.join();
        File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
        // listFiles gives null when the directory does not exist, so a non-null result shows the
        // crash folder was created.
        assertNotNull(logs);
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("push poll broke"));
    }
}
