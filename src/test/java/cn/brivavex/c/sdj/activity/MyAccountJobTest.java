/*
 * Tests the account screen of a logged-in user against the server. openAccount logs in through the
 * home screen, opens MyAccountActivity from the person-centre row and waits until the user's name
 * has loaded. The first test edits the name and then the sex in MyAccountUpdateActivity, hands
 * each result back with Host.returnResult and checks the values the server stored. It then logs
 * out and checks that the session, the local login and the home screen all drop the user. The
 * second test leaves both editors without a choice and checks that nothing is sent.
 */
package cn.brivavex.c.sdj.activity;

import static cn.brivavex.c.sdj.activity.AHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.view.CustomTextView;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** My account: person centre -> MyAccountActivity -> MyAccountUpdateActivity (name, sex) -> log out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the value a CustomTextView row shows through getDescText; its label is a separate
     * text.
     */
    private static String desc(MyAccountActivity account, int id) {
        return ((CustomTextView) account.findViewById(id)).getDescText();
    }

    private MyAccountActivity openAccount(MainActivity home) {
        AHost.logIn(home, server, "13800000001", "张三");
        tap(home.findViewById(R.id.person_login_rl));
        MyAccountActivity account = Host.follow(MyAccountActivity.class, 5000);
        // Wait for the loaded name before any test reads the rows; the userquery request must
        // carry the logged-in id.
        Host.runUntil(() -> "张三".equals(desc(account, R.id.my_name)), 5000, "the user's data");
        return account;
    }

    @Test
    public void nameAndSexAreSavedAndLogOutLeavesNoUser() {
        MainActivity home = AHost.start();
        MyAccountActivity account = openAccount(home);
        assertEquals("男", desc(account, R.id.my_sex));
        assertEquals("13800000001", server.lastRequest("userquery").getString("userloginid"));

        tap(account.findViewById(R.id.my_name));
        MyAccountUpdateActivity edit = Host.follow(MyAccountUpdateActivity.class, 5000);
        ((EditText) edit.findViewById(R.id.activity_my_account_update_input_editview)).setText("王小五");
        tap(edit.findViewById(R.id.title_more_textview));
        // The editor's result is delivered to the account screen by hand; after that, the test
        // waits for the name stored on the server to change.
        Host.returnResult(account, edit);
        Host.runUntil(() -> "王小五".equals(server.user("13800000001").getString("name")), 5000, "the new name");

        tap(account.findViewById(R.id.my_sex));
        MyAccountUpdateActivity sex = Host.follow(MyAccountUpdateActivity.class, 5000);
        tap(sex.findViewById(R.id.activity_my_account_update_sex_nv_textview));
        Host.returnResult(account, sex);
        // Choosing the second sex option stores usersex 2, and the row then reads the matching
        // label.
        Host.runUntil(() -> "2".equals(server.user("13800000001").getString("usersex")), 5000, "the new sex");
        assertEquals("女", desc(account, R.id.my_sex));

        tap(account.findViewById(R.id.login_out_btn));
        Host.runUntil(account::isFinishing, 10000, "the log-out");
        // Log-out closes the screen, sets the server session to 0 and clears the local user.
        // userlogout must come before the last home-page query, so home reloads without the user.
        assertEquals("0", server.user("13800000001").getString("session"));
        assertFalse(LoginUtils.isLoggedIn());
        assertTrue(server.calls().indexOf("userlogout") < server.calls().lastIndexOf("sgmicroshopindexquery"));
        Host.returnTo(home);
        String text = Host.screenText(home);
        assertTrue(text, text.contains("登录/注册"));
        assertFalse(text, text.contains("王小五"));
    }

    @Test
    public void leavingTheEditorsWithoutAChoiceSendsNothingAndNamesStopAtEight() {
        MyAccountActivity account = openAccount(AHost.start());

        tap(account.findViewById(R.id.my_sex));
        MyAccountUpdateActivity sex = Host.follow(MyAccountUpdateActivity.class, 5000);
        // Backing out of the sex editor still returns a result to the account screen, but with no
        // choice in it.
        tap(sex.findViewById(R.id.back_page_btn));
        Host.returnResult(account, sex);

        tap(account.findViewById(R.id.my_name));
        MyAccountUpdateActivity edit = Host.follow(MyAccountUpdateActivity.class, 5000);
        EditText input = edit.findViewById(R.id.activity_my_account_update_input_editview);
        assertEquals("张三", input.getText().toString());
        input.setText("一二三四五六七八九十");
        // The name field caps input at eight characters: ten are typed and the first eight are
        // kept.
        assertEquals("一二三四五六七八", input.getText().toString());
        tap(edit.findViewById(R.id.title_back_textview));
        Host.returnResult(account, edit);
        Host.run(300);

        // Neither editor sent usermodify, and both rows still show the values loaded at the start.
        assertFalse(server.calls().contains("usermodify"));
        assertEquals("张三", desc(account, R.id.my_name));
        assertEquals("男", desc(account, R.id.my_sex));
    }
}
