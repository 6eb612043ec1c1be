/*
 * Robolectric tests that hand a UMessage straight to the push agent's message handler, then
 * inspect the notification it posts and fire its content intent. A message with no extra opens the
 * app's launch flow at GuideActivity. A message whose extra carries imageUrl opens
 * FestivalsH5Acticity at that address. The second test shows that, with the home activity already
 * destroyed, pressing back on the pushed page starts SplashActivity as the page finishes.
 */
package cn.brivavex.c.sdj.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.AHost;
import cn.brivavex.c.sdj.activity.FestivalsH5Acticity;
import cn.brivavex.c.sdj.activity.GuideActivity;
import cn.brivavex.c.sdj.activity.SplashActivity;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Push: a Umeng message reaches the app's handler, shows as a notification, and the notification opens the app, or the page the push names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
        AHost.start();   // the app has run on this device before
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.msg_id = "PM1";
        message.title = "送到家";
        message.text = "端午节期间配送时间调整";
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling one message posts exactly one notification.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("送到家", shadowOf(notification).getContentTitle().toString());
        assertEquals("端午节期间配送时间调整", shadowOf(notification).getContentText().toString());

        // Sending the content intent is what a tap on the notification does.
        // peekNextStartedActivity reads the started activity without removing it from the queue.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity home = Host.follow(MainActivity.class, 30000);
        Host.runUntil(() -> Host.screenText(home).contains("当前门店：闪购超市(中南店)"), 10000, "the home screen");
        // Two initpage calls: one from the start at the top of the test and one from the start the
        // notification triggered.
        assertEquals(2, java.util.Collections.frequency(server.calls(), "initpage"));

        // a push that names a page: its notification opens that page
        message.msg_id = "PM2";
        // The imageUrl value is the page this notification should open; Map.of gives an immutable
        // map.
        message.extra = java.util.Map.of("imageUrl", server.baseUrl() + "/h5/act.jhtml");
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);
        // The notification is looked up by the hash of msg_id, the id it is posted under.
        shadowOf(manager).getNotification(message.msg_id.hashCode()).contentIntent.send();
        FestivalsH5Acticity page = Host.follow(FestivalsH5Acticity.class, 5000);
        assertEquals(server.baseUrl() + "/h5/act.jhtml", AHost.web(page).getLastLoadedUrl());
    }

    @Test
    public void afterTheHomeClosedThePushedPagesBackStartsTheAppAgain() throws Exception {
        MainActivity home = AHost.start();
        // Finishing and destroying the home activity leaves no app screen behind before the push
        // arrives.
        home.finish();
        Host.destroy(home);
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.msg_id = "PM3";
        message.extra = java.util.Map.of("imageUrl", server.baseUrl() + "/h5/act.jhtml");
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(message.msg_id.hashCode()).contentIntent.send();
        FestivalsH5Acticity page = Host.follow(FestivalsH5Acticity.class, 5000);
        page.findViewById(R.id.back_page_btn).performClick();
        // Back from the pushed page starts the app over at SplashActivity, because the home screen
        // it would return to is gone.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
