/*
 * Checks the account screen of a logged-in user: editing the name and sex, the stub server storing
 * both, the zone row opening the zone choice, and logging out. MyAccountUpdateActivity finishes
 * with an activity result. back hands that result to MyAccountActivity and brings it to the front,
 * so each edit shows on the account screen before the next step.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import stubserver.StubServer;

/** My account (half B): person centre header, name and sex, the zone row, log out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobTest {
    private static final String USER = "13800000001";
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
    public void changeNameAndSexThenLogOut() {
        Activity main = AppStart.startB();
        BLogin.fromPersonCentre(main, server, USER);
        // Logging in must first fill the person centre header with the stub user's name.
        Host.runUntil(() -> Host.screenText(main).contains("张三"), 10000, "the user's name in the person centre");
        main.findViewById(R.id.category_person_center_login_title_icon_rl).performClick();
        MyAccountActivity account = Host.follow(MyAccountActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(account).contains("张三") && Host.screenText(account).contains("男"), 10000, "the account");

        account.findViewById(R.id.my_name).performClick();
        MyAccountUpdateActivity name = Host.follow(MyAccountUpdateActivity.class, 10000);
        EditText input = name.findViewById(R.id.activity_my_account_update_input_editview);
        assertEquals("张三", input.getText().toString());
        input.setText("张小三");
        // The title's more text confirms the new name; the update screen must then be finishing,
        // which back asserts.
        name.findViewById(R.id.title_more_textview).performClick();
        back(name, account);
        account.findViewById(R.id.my_sex).performClick();
        MyAccountUpdateActivity sex = Host.follow(MyAccountUpdateActivity.class, 10000);
        // Picking the female option alone must finish the update screen, with no separate confirm.
        sex.findViewById(R.id.activity_my_account_update_sex_nv_textview).performClick();
        back(sex, account);
        assertTrue(Host.screenText(account), Host.screenText(account).contains("张小三") && Host.screenText(account).contains("女"));
        // The account screen is left before the server is checked; the server must then hold the
        // new name and usersex "2".
        account.onBackPressed();
        Host.runUntil(() -> "张小三".equals(server.user(USER).getString("name")), 10000, "the change saved");
        assertEquals("2", server.user(USER).getString("usersex"));

        Host.returnTo(main);
        Host.runUntil(() -> Host.screenText(main).contains("张小三"), 10000, "the new name in the person centre");
        Host.run(500); // the person centre drops a tap within 500 ms of its last one
        main.findViewById(R.id.category_person_center_login_title_icon_rl).performClick();
        MyAccountActivity again = Host.follow(MyAccountActivity.class, 10000);
        again.findViewById(R.id.my_address).performClick();   // the zone row opens the zone choice
        // The zone choice screen is left open; the log-out below is clicked on the account screen
        // behind it.
        Host.follow(ChoiceSqActivity.class, 10000);
        again.findViewById(R.id.login_out_btn).performClick();
        // The stub marks the log-out by setting the session to "0". The account screen must then
        // be finishing, the stored loginType must be "3", and the person centre must show its
        // log-in icon again.
        Host.runUntil(() -> "0".equals(server.user(USER).getString("session")), 10000, "the log-out");
        assertTrue(again.isFinishing());
        assertEquals("3", PreferenceUtil.getPref(main, "loginType", ""));
        Host.returnTo(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.category_person_center_new_login_icon_textview).getVisibility());
    }

    /** The update screen finished: its result goes back to the account screen, which comes to the front. */
    private static void back(MyAccountUpdateActivity update, MyAccountActivity account) {
        // Robolectric does not pass a finished activity's result back by itself, so the result
        // code and data are given to the account screen through its shadow, matched by the update
        // screen's intent.
        assertTrue(update.isFinishing());
        shadowOf(account).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        Host.returnTo(account);
    }
}
