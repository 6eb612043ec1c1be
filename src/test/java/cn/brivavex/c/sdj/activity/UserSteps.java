package cn.brivavex.c.sdj.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Steps of the user jobs (log-in, account, feedback, update, H5): taps, the person centre, coming back to a screen. */
public final class UserSteps {
    private UserSteps() {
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
        LoginActivity login = Host.follow(LoginActivity.class, 5000);
        AHost.type(login, R.id.et_login_user, phone);
        tap(login.findViewById(R.id.btn_login_send_check_number));
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 5000, "the SMS code");
        AHost.type(login, R.id.et_login_password, server.lastSmsCode(phone));
        tap(login.findViewById(R.id.btn_login));
        Host.runUntil(login::isFinishing, 10000, "the log-in");
        Host.runUntil(() -> Host.screenText(home).contains(name), 10000, "the user's name");
    }

    /** The system resumes the screen below when the one on top of it finishes. */
    public static void backTo(Activity below) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(below);
        instrumentation.callActivityOnResume(below);
        Host.run(100);
    }
}
