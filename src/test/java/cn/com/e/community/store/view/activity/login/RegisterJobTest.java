/*
 * Tests the register and find-password screens, which are launched by the test itself and each
 * lead to CommonCodeActivity, where the SMS code completes the job. Registration creates the user
 * only when the code is submitted, stores the MD5 of the password and logs in. Find password logs
 * in with the code. The third test walks the local input checks of all three screens in order and
 * the server's refusals, and checks that nothing goes on after a refusal.
 */
package cn.com.e.community.store.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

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
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import stubserver.StubServer;

/** Register and find password (half B): screens nothing in the app opens, started by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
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
    public void registerNewPhoneWithSmsCodeLogsIn() throws Exception {
        AppStart.startB();
        RegisterActivity register = Host.launch(RegisterActivity.class, null);
        ((CustomEditText) register.findViewById(R.id.register_user)).setText("13900000009");
        ((CustomEditText) register.findViewById(R.id.register_password)).setText("abc123");
        register.findViewById(R.id.register_btn).performClick();

        CommonCodeActivity codeScreen = Host.follow(CommonCodeActivity.class, 10000);
        // The code screen shows the phone in groups of 3, 4 and 4 digits.
        assertTrue(Host.screenText(codeScreen).contains("验证码已发送至 139 0000 0009"));
        Host.runUntil(() -> server.lastSmsCode("13900000009") != null, 10000, "the SMS code");
        // Before the code is submitted the server has no such user.
        assertNull("registered only with the code", server.user("13900000009"));
        ((CustomEditText) codeScreen.findViewById(R.id.mobile_code)).setText(server.lastSmsCode("13900000009"));
        codeScreen.findViewById(R.id.code_submit_btn).performClick();

        Host.runUntil(codeScreen::isFinishing, 10000, "the registration");
        // Submitting the code finishes both the code screen and the register screen behind it.
        assertTrue(register.isFinishing());
        // The server holds the MD5 of the typed password, not the plain text.
        assertEquals(Md5Utils.md5("abc123"), server.user("13900000009").getString("userpass"));
        assertEquals("13900000009", PreferenceUtil.getPref(codeScreen, "userLoginId", ""));
        // A registration leaves loginType "2" in the preferences.
        assertEquals("2", PreferenceUtil.getPref(codeScreen, "loginType", ""));
    }

    @Test
    public void findPasswordLogsInWithSmsCode() {
        AppStart.startB();
        FindPasswordActivity find = Host.launch(FindPasswordActivity.class, null);
        ((CustomEditText) find.findViewById(R.id.mobile_num)).setText("13800000002");
        find.findViewById(R.id.find_pwd_btn).performClick();

        CommonCodeActivity codeScreen = Host.follow(CommonCodeActivity.class, 10000);
        Host.runUntil(() -> server.lastSmsCode("13800000002") != null, 10000, "the SMS code");
        ((CustomEditText) codeScreen.findViewById(R.id.mobile_code)).setText(server.lastSmsCode("13800000002"));
        codeScreen.findViewById(R.id.code_submit_btn).performClick();

        Host.runUntil(codeScreen::isFinishing, 10000, "the log-in");
        assertTrue(find.isFinishing());
        // Find password logs in with logintype "1", and the server marks the user's session as
        // "1".
        assertEquals("1", server.lastRequest("userlogin").getString("logintype"));
        assertEquals("1", server.user("13800000002").getString("session"));
        assertEquals("13800000002", PreferenceUtil.getPref(codeScreen, "userLoginId", ""));
    }

    @Test
    public void registerRulesTakenPhoneFindPasswordPhoneAndCodeRules() throws Exception {
        RegisterActivity register = Host.launch(RegisterActivity.class, null);
        CustomEditText phone = register.findViewById(R.id.register_user);
        CustomEditText password = register.findViewById(R.id.register_password);
        Button button = register.findViewById(R.id.register_btn);
        // The checks run in order: empty phone, ten digits, empty password, then five characters,
        // below the six required. None of these reaches the server.
        button.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        button.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("abc12");
        button.performClick();
        assertEquals("密码长度必须大于或等于6位", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().isEmpty());
        password.setText("abc123");
        button.performClick();
        // A phone already registered is refused by the server; the button is enabled again and no
        // screen is started.
        Host.runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000, "the server's refusal");
        assertTrue(button.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        FindPasswordActivity find = Host.launch(FindPasswordActivity.class, null);
        ((CustomEditText) find.findViewById(R.id.mobile_num)).setText("2380000000");
        find.findViewById(R.id.find_pwd_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The code screen is built by hand with a phone, an MD5 password and login_type "0", and
        // no SMS code was ever sent for that phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCodeActivity.class)
                .putExtra("mobile_num", "13900000009").putExtra("mobile_pwd", Md5Utils.md5("abc123")).putExtra("login_type", "0");
        CommonCodeActivity codeScreen = Host.launch(CommonCodeActivity.class, intent);
        CustomEditText code = codeScreen.findViewById(R.id.mobile_code);
        Button submit = codeScreen.findViewById(R.id.code_submit_btn);
        submit.performClick();
        // An empty code and a five-digit code are refused locally; six digits go to the server.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("12345");
        submit.performClick();
        assertEquals("验证码的位数是6位", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        submit.performClick();
        // With no code sent, the server calls the code expired; submit is enabled again and no
        // user is created.
        Host.runUntil(() -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()), 10000, "the server's refusal");
        assertTrue(submit.isEnabled());
        assertFalse(codeScreen.isFinishing());
        assertNull(server.user("13900000009"));
    }
}
