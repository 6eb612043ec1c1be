/*
 * Drives the rush-purchase screen from the home page, with the StubServer's clock set so the
 * session that is running is known. Each row's go button shows the goods' state by its text and
 * enabled flag. 马上抢 means it can be grabbed, 已抢完 that it is sold out, and 即将开始 that it has not
 * started. A grab must land in the user's zone Z1 cart under "qg-" plus the goods id, with count
 * 1.
 */
package cn.com.e.community.store.view.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.view.activity.MainActivity;
import stubserver.StubServer;

/** Job: rush purchase (sessions, goods with their state, grabbing into the cart, rules page, countdown). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RushPurchaseJobTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void grabFromTheRunningSessionAfterLogIn() {
        // At 10:30 the running session is 10点场, so the goods query asks for session Q1.
        server.setClock("10:30");
        MainActivity main = (MainActivity) AppStart.startB();
        RushToPurchaseActivity rush = open(main);
        assertTrue(Host.screenText(rush).contains("10点场") && Host.screenText(rush).contains("20点场"));
        assertEquals("Q1", server.lastRequest("qggoodsquery").getString("qgforumid"));
        assertEquals("马上抢", goButton(rush, "冰爽可乐").getText().toString());

        // grabbing logged out asks for a log-in, then grabs
        goButton(rush, "冰爽可乐").performClick();
        // Logged out, the go button leads to log-in. Returning the log-in result to the rush
        // screen finishes the grab for 13800000002.
        Host.returnResult(rush, BLogin.logIn(server, "13800000002"));
        Host.runUntil(() -> server.cart("13800000002", "Z1").containsKey("qg-G3"), 10000, "the goods in the cart");
        assertEquals(Map.of("qg-G3", 1), server.cart("13800000002", "Z1"));
        // Confirming the added-to-cart dialog starts the cart screen with transPage "3".
        Host.answerDialog("已加入购物车，请尽快结算", R.id.qg_dialog_1);
        Intent cart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3", cart.getStringExtra("transPage"));
        // the last one is gone: the row shows it
        Host.runUntil(() -> "已抢完".equals(goButton(rush, "冰爽可乐").getText().toString()), 5000, "sold-out row");
        // That grab took the last cola, so its row shows sold out and its button is disabled.
        assertFalse(goButton(rush, "冰爽可乐").isEnabled());

        // the evening session has not started
        rush.tabViews[1].performClick();
        // tabViews[1] is the second session's tab, 20点场, whose goods are not grabbable at 10:30.
        Host.runUntil(() -> Host.screenText(rush).contains("希腊风味酸奶"), 10000, "goods of the evening session");
        assertEquals("即将开始", goButton(rush, "希腊风味酸奶").getText().toString());
        assertFalse(goButton(rush, "希腊风味酸奶").isEnabled());

        // the banner opens the rules page
        rush.findViewById(R.id.top_image).performClick();
        // The banner opens QgRuleActivity, which loads qg_rule.jhtml from the server.
        QgRuleActivity rules = Host.follow(QgRuleActivity.class, 10000);
        WebView web = rules.findViewById(R.id.qg_rule_activity_webview);
        assertEquals(server.baseUrl() + "/h5/qg_rule.jhtml", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void soldOutMeanwhileOncePerPersonAndCountdownToTheNextSession() {
        server.setClock("10:30");
        MainActivity main = (MainActivity) AppStart.startB();
        BLogin.fromPersonCentre(main, server, "13800000001");
        main.findViewById(R.id.home_page_view).performClick();
        RushToPurchaseActivity rush = open(main);
        // someone else took the last milk while the list was shown
        server.setRushCount("Q1", "G1", 0);
        goButton(rush, "全脂纯牛奶").performClick();
        Host.dialog("商品已被抢光了");
        assertFalse(goButton(rush, "全脂纯牛奶").isEnabled());
        assertTrue(goButton(rush, "东北大米").isEnabled());
        Host.answerDialog("商品已被抢光了", R.id.qg_dialog_3);
        assertTrue(server.cart("13800000001", "Z1").isEmpty());
        // one each
        goButton(rush, "东北大米").performClick();
        Host.dialog("已加入购物车");
        assertTrue(server.cart("13800000001", "Z1").containsKey("qg-G4"));
        Host.answerDialog("已加入购物车", R.id.qg_dialog_2);
        assertTrue(rush.isFinishing());
        RushToPurchaseActivity again = open(main);
        goButton(again, "东北大米").performClick();
        Host.answerDialog("该商品已在您的购物车中", R.id.qg_dialog_2);
        assertEquals(Map.of("qg-G4", 1), server.cart("13800000001", "Z1"));

        // just before the evening session: its goods wait, then turn grabbable when it starts
        server.setClock("19:59:30");
        RushToPurchaseActivity evening = open(main);
        assertEquals("Q2", server.lastRequest("qggoodsquery").getString("qgforumid"));
        assertEquals("即将开始", goButton(evening, "希腊风味酸奶").getText().toString());
        server.setClock("20:00:30");
        Host.runUntil(() -> "马上抢".equals(goButton(evening, "希腊风味酸奶").getText().toString()), 40000, "session started");
    }

    /**
     * Opens the screen through the home page's third module and waits until the list has an
     * adapter and more than one child.
     */
    private static RushToPurchaseActivity open(MainActivity main) {
        main.findViewById(R.id.category_home_iv_model_three).performClick();
        RushToPurchaseActivity rush = Host.follow(RushToPurchaseActivity.class, 10000);
        AdapterView<?> list = rush.findViewById(R.id.home_value_buying_goods_listview);
        Host.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 10000, "rush goods");
        return rush;
    }

    /**
     * Waits 100 before each lookup, then finds the row by its goods-name text and returns that
     * row's go button.
     */
    private static Button goButton(RushToPurchaseActivity rush, String name) {
        Host.run(100);
        View row = Host.row(rush.findViewById(R.id.home_value_buying_goods_listview), R.id.rush_to_purcharse_item_goods_name_tv, name);
        return row.findViewById(R.id.rush_to_purcharse_item_go_btn);
    }
}
