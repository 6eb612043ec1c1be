package cn.brivavex.c.sdj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Half A as a user drives it: start from the launcher, log in, answer dialogs. */
final class AHost {
    private AHost() {
    }

    /** No one logged in, as on a first start. */
    static void loggedOut() {
        LoginUtils.clearLoginInfo();
        PrefsHelper.getInstance().putString("loginType", "3");
    }

    /** From the launcher to the home screen, with a fix in the range of the flash shop M1 only. */
    static MainActivity start() {
        Host.setLocation(30.5635, 114.3805);
        Activity guide = Host.launch(GuideActivity.class, null);
        if (!guide.isFinishing()) {
            ViewPager pager = guide.findViewById(R.id.activity_guide_viewpager);
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                Host.run(300);
            }
            guide.findViewById(R.id.activity_guide_four_enter_button).performClick();
        }
        MainActivity home = Host.follow(MainActivity.class, 30000);
        Host.runUntil(() -> Host.screenText(home).contains("当前门店："), 10000, "the home screen");
        return home;
    }

    /** Logs in on the log-in screen the app opened, with the SMS code the server sent. */
    static void logIn(LoginActivity login, StubServer server, String phone) {
        type(login, R.id.et_login_user, phone);
        login.findViewById(R.id.btn_login_send_check_number).performClick();
        Host.runUntil(() -> server.lastSmsCode(phone) != null, 5000, "the SMS code");
        type(login, R.id.et_login_password, server.lastSmsCode(phone));
        Host.run(100);   // a tap, then the next one: ButterKnife takes taps again once the looper has run
        login.findViewById(R.id.btn_login).performClick();
        Host.runUntil(login::isFinishing, 20000, "the log-in");
    }

    /** Types into a CustomEditText field. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(R.id.edit_content)).setText(text);
    }

    /** The system hands a finished screen's result back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity finished) {
        Intent asked = finished.getIntent();
        shadowOf(caller).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Waits for a shown dialog holding the view, and returns it. */
    static Dialog dialogWith(int viewId) {
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 10000, "the dialog");
        return ShadowDialog.getLatestDialog();
    }

    /** A finger drags the view's content up by about its height. */
    static void swipeUp(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, from = view.getHeight() - 5;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int y = from, i = 1; y > 5; y -= 20, i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        Host.run(500);
    }

    /** Taps a button of the dialog on top. */
    static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        Host.run(100);
    }
}
