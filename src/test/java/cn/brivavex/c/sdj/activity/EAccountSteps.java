package cn.brivavex.c.sdj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Steps the e-account and pay-password job tests share. */
final class EAccountSteps {
    private EAccountSteps() {
    }

    /** No user remembered and no WeChat client, as on a first start. */
    static void reset() {
        AHost.loggedOut();
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setRespErrCode(-2);
    }

    /** The state a log-in through LoginActivity leaves: the user's phone under userLoginId. */
    static void loggedIn(String phone) {
        LoginUtils.saveLoginUser(phone);
    }

    /** Launcher -> home -> person centre tab -> balance row -> the e-account with its account loaded. */
    static MyEAccountActivity openEAccount() {
        MainActivity home = AHost.start();
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        Host.runUntil(() -> text(account, R.id.account_balace_value_textview).matches("[0-9.]+"), 10000, "the balance");
        return account;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field (the six-digit PasswordInputView is an EditText). */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the last ConfirmDialog still showing, or null. */
    static String dialogMessage() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_confirm_message) != null) {
                message = ((TextView) dialog.findViewById(R.id.dialog_confirm_message)).getText().toString();
            }
        }
        return message;
    }

    /** The screens the app asked to start since the last call (drained). */
    static java.util.List<String> startedScreens() {
        java.util.List<String> names = new java.util.ArrayList<>();
        android.content.Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getShortClassName());
            }
        }
        return names;
    }

    /** A pay password as the server keeps it: the MD5 hex of the typed digits. */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
