/*
 * Tests the shake lottery reached from the home page's shake entry. Each test starts a StubServer
 * on port 18080 from a copy of stubs/server/seed.json in which it has replaced the lotterydaily
 * and lotterychance settings. openShake registers an accelerometer with the shadow SensorManager,
 * logs in through the entry and waits for the draws left. shakePhone then sends five alternating
 * readings, sleeping 100 ms of real time between them. The tests cover a winning draw that lands
 * in the cart, a missing last draw followed by a shake with no draws left, and a rules dialog that
 * blocks shaking until it is closed.
 */
package cn.com.e.community.store.view.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import cn.brivavex.home.R;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import stubserver.StubServer;

/** Shake lottery: home -> shake (log-in first) -> shake the phone -> prize in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShakeLotteryJobTest {
    private static final String USER = "13800000001";
    /**
     * Stays null until a test calls startServer, hence the null check in stopServer.
     */
    private StubServer server;

    /** The seed with other lottery settings (daily draws, chance of a prize). */
    private void startServer(String daily, String chance) throws Exception {
        // OrderedField keeps the seed's key order when it is written back out.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"), Feature.OrderedField);
        // fluentPut returns the config object itself, so the chained put also writes into config.
        seed.getJSONObject("config").fluentPut("lotterydaily", daily).put("lotterychance", chance);
        // The edited seed goes to a temporary file, so the shared seed file is not changed.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes("UTF-8"));
        server = StubServer.start(18080, file.toString());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** From the launcher: the shake entry on the home page asks a logged-out user to log in, then opens the game. */
    private ShakeActivity openShake(String draws) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the game opens, so that both the screen and shakePhone
        // find one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeActivity shake = BLogin.openAfterLogIn(server, USER, R.id.home_page_view, R.id.category_home_ll_shake, ShakeActivity.class);
        // Ready once lotterysucceed has been called and the counter shows the expected number of
        // draws followed by 次.
        Host.runUntil(() -> server.calls().contains("lotterysucceed") && count(shake).contains(draws + "次"), 10000, "the draws left");
        return shake;
    }

    private static String count(ShakeActivity shake) {
        return ((TextView) shake.findViewById(R.id.allow_shake_count)).getText().toString();
    }

    /** A shake: accelerometer readings swinging hard every 100 ms (the detector reads the wall clock). */
    private static void shakePhone() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 5; i++) {
            // All three axes swing between +60 and -60: i = 0, 2, 4 give 60, and i = 1, 3 give
            // -60.
            float g = i % 2 == 0 ? 60 : -60;
            // Each reading goes to every listener registered for the sensor.
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{g, g, g}).setTimestamp(i + 1).build());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than cutting the shake short.
                throw new AssertionError(e);
            }
        }
    }

    private static String dialogText(Dialog dialog) {
        // Joins every text in the dialog's view tree, one per line.
        return String.join("\n", Host.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void shakeWinsPrizeIntoCart() throws Exception {
        // Three draws a day with chance "1"; the other tests use "0" and get no prize.
        startServer("3", "1");
        ShakeActivity shake = openShake("3");
        shakePhone();
        String prize = dialogText(Host.dialog("摇奖"));
        assertTrue(prize, prize.contains("元（原价"));
        // The draw is made for the user's zone Z1.
        assertEquals("Z1", server.lastRequest("lotterygoods").getString("zoneid"));
        // The counter drops from 3 draws to 2.
        assertTrue(count(shake), count(shake).contains("2"));
        // The prize sits in the user's Z1 cart under a key starting with "lottery-".
        assertTrue(server.cart(USER, "Z1").keySet().stream().anyMatch(k -> k.startsWith("lottery-")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cart).performClick();
        Intent cart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        // The cart button starts MainActivity with transPage "3".
        assertEquals("3", cart.getStringExtra("transPage"));
    }

    @Test
    public void lastDrawMissesThenNoCountDialogAsksNothing() throws Exception {
        // One draw with chance "0": the only draw misses and uses up the day.
        startServer("1", "0");
        ShakeActivity shake = openShake("1");
        shakePhone();
        Dialog miss = Host.dialog("返回首页");
        assertTrue(dialogText(miss), dialogText(miss).contains("今天的摇奖次数已用完"));
        assertTrue(count(shake), count(shake).contains("0次"));
        assertTrue(server.cart(USER, "Z1").isEmpty());
        miss.findViewById(R.id.btn_close).performClick();

        // no draw left: a shake opens the no-count dialog and asks the server nothing
        shakePhone();
        Host.run(500);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none != miss && none.isShowing());
        // Still exactly one lotterygoods call, so the shake with no draws left did not reach the
        // server.
        assertEquals(1, server.calls().stream().filter("lotterygoods"::equals).count());
        none.findViewById(R.id.btn_active).performClick();
        // The no-count dialog's active button finishes the game.
        assertTrue(shake.isFinishing());
    }

    @Test
    public void rulesDialogStopsShakingUntilClosed() throws Exception {
        // Chance "0" because only whether a draw is requested matters here.
        startServer("3", "0");
        ShakeActivity shake = openShake("3");
        shake.findViewById(R.id.shake_rule_text).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        shakePhone();
        Host.run(500);
        // A shake while the rules dialog is open requests no draw.
        assertFalse(server.calls().contains("lotterygoods"));
        rules.findViewById(R.id.btn_close).performClick();
        shakePhone();
        Host.runUntil(() -> server.calls().contains("lotterygoods"), 10000, "a draw after the rules closed");
    }
}
