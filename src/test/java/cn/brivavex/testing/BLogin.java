package cn.brivavex.testing;

import android.app.Activity;

import cn.brivavex.home.R;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import stubserver.StubServer;

/** Half B's log-in as a user does it on the app's LoginActivity: phone, SMS code from the server, log in. */
public final class BLogin {
    private BLogin() {
    }

    /**
     * From half B's main screen: the "我的" tab, its log-in prompt, then {@link #logIn}; back on the
     * main screen (resumed, so the person centre shows the user).
     */
    public static void fromPersonCentre(Activity main, StubServer server, String phone) {
        main.findViewById(R.id.person_center_page_view).performClick();
        Host.run(200);
        main.findViewById(R.id.category_person_center_new_login_icon_textview).performClick();
        logIn(server, phone);
        Host.returnTo(main);
    }

    /**
     * From the launcher, logged out: the tab (home or "我的"), its view that asks for a log-in,
     * {@link #logIn}; returns the screen the app opens then.
     */
    public static <T extends Activity> T openAfterLogIn(StubServer server, String phone, int tab, int view, Class<T> target) {
        Activity main = AppStart.startB();
        main.findViewById(tab).performClick();
        Host.run(200);
        main.findViewById(view).performClick();
        logIn(server, phone);
        return Host.follow(target, 20000);
    }

    /** On the LoginActivity the app has just opened: logs in with the code the server sends; waits until it is done. */
    public static LoginActivity logIn(StubServer server, String phone) {
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        ((CustomEditText) login.findViewById(R.id.login_user)).setText(phone);
        login.findViewById(R.id.activity_login_send_check_number_button).performClick();
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 10000, "the SMS code for " + phone);
        Host.run(1000); // the user reads the code and types it (the app drops a tap within 500 ms of the last as a double tap)
        ((CustomEditText) login.findViewById(R.id.login_password)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.login_btn).performClick();
        Host.runUntil(login::isFinishing, 20000, "the log-in of " + phone);
        return login;
    }
}
