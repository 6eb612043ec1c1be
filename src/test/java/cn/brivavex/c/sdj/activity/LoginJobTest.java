/*
 * Drives the phone-and-code log-in through real screens under Robolectric, against a StubServer
 * that setUp starts and tearDown stops around each test. Each test opens home, goes through the
 * person centre to LoginActivity, and then judges the outcome from two sides: toasts, button
 * states and screen text on the device, and the requests, sent codes and user records the server
 * kept. The first test follows a good SMS log-in back to a refreshed home screen. The second walks
 * the refusals, the send button's countdown, the voice code and the terms link in one continuous
 * session.
 */
package cn.brivavex.c.sdj.activity;

import static cn.brivavex.c.sdj.activity.AHost.tap;
import static cn.brivavex.c.sdj.activity.AHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Log in with phone and SMS or voice code: person centre -> LoginActivity -> back home as the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Assigned in setUp and stopped in tearDown; the tests read its recorded requests, the codes
     * it sent and its user records.
     */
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
     * Opens the log-in screen the way a user would: switch home to the person centre, tap the
     * log-in row, then wait up to 5 s for LoginActivity to start. The caller types into the screen
     * that is returned.
     */
    private LoginActivity openLogin(MainActivity home) {
        AHost.personCentre(home);
        tap(home.findViewById(R.id.person_login_rl));
        return Host.follow(LoginActivity.class, 5000);
    }

    @Test
    public void smsCodeLogsInAndRefreshesHomeAndPersonCentre() {
        MainActivity home = AHost.start();
        LoginActivity login = openLogin(home);
        type(login, R.id.et_login_user, "13800000002");
        Button send = login.findViewById(R.id.btn_login_send_check_number);
        tap(send);
        // The code is read from the server rather than known in advance, so the test waits until
        // the server has recorded one for this number; the extra 200 ms lets the sent-code toast
        // appear.
        Host.runUntil(() -> server.lastSmsCode("13800000002") != null, 5000, "the SMS code");
        Host.run(200);
        assertEquals("验证码已发送至138****0002", ShadowToast.getTextOfLatestToast());
        // The SMS path sends yyOrSms 1, while the voice path in the next test sends 0; the send
        // button stays disabled while its countdown runs.
        assertEquals("1", server.lastRequest("sendmessage").getString("yyOrSms"));
        assertFalse(send.isEnabled());

        type(login, R.id.et_login_password, server.lastSmsCode("13800000002"));
        tap(login.findViewById(R.id.btn_login));
        Host.runUntil(login::isFinishing, 10000, "the log-in");

        // The server now holds an open session ("1"), and the later store and home-page requests
        // carry the phone number, which is how home reloads as this user.
        assertEquals("1", server.user("13800000002").getString("session"));
        assertEquals("13800000002", server.lastRequest("gotomystore").getString("loginname"));
        assertEquals("13800000002", server.lastRequest("sgmicroshopindexquery").getString("userloginid"));
        // Home text updates after the log-in screen closes, so wait for the user's name; the
        // masked phone and a 0.00 balance must then be on the same screen.
        Host.runUntil(() -> Host.screenText(home).contains("李四"), 5000, "the user's name");
        String text = Host.screenText(home);
        assertTrue(text, text.contains("138****0002"));
        assertTrue(text, text.contains("0.00元"));
    }

    @Test
    public void wrongPhoneAndCodeAreRefusedTheCodeButtonCountsDownAndTheTermsOpen() {
        LoginActivity login = openLogin(AHost.start());
        Button send = login.findViewById(R.id.btn_login_send_check_number);
        Button submit = login.findViewById(R.id.btn_login);

        // no phone: the voice code asks for one; a short number leaves the SMS button off
        tap(login.findViewById(R.id.tv_voice_verify));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_user, "1380000");
        assertFalse(send.isEnabled());
        // eleven digits that are no mobile number
        type(login, R.id.et_login_user, "23800000002");
        // Eleven digits are enough to enable the button, so length alone gates it; the
        // mobile-number check runs on tap and must refuse before any sendmessage request is made.
        assertTrue(send.isEnabled());
        tap(send);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("sendmessage"));

        // a sent SMS code holds the button for 60 s
        type(login, R.id.et_login_user, "13800000001");
        tap(send);
        assertEquals("60S", send.getText().toString());
        // The countdown runs on the main looper, so idling 30 s of virtual time moves it from 60S
        // to about half; the pattern accepts 30S or 31S because the tick can fall on either side.
        // A further 32 s passes the full 60, and the label and the enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.getText().toString(), send.getText().toString().matches("3[01]S"));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // the voice code goes out for a good number
        type(login, R.id.et_login_user, "13800000002");
        tap(login.findViewById(R.id.tv_voice_verify));
        Host.runUntil(() -> server.lastSmsCode("13800000002") != null, 5000, "the voice code");
        Host.run(200);
        assertEquals("0", server.lastRequest("sendmessage").getString("yyOrSms"));
        assertEquals("语音验证码将拨打至138****0002", ShadowToast.getTextOfLatestToast());

        // a code of 5 digits keeps the log-in button off; a wrong 6-digit code is refused by the server
        type(login, R.id.et_login_password, "12345");
        assertFalse(submit.isEnabled());
        // Choose a six-digit code that surely differs from the one the server sent: 000000, unless
        // that is the sent code, in which case 111111.
        String wrong = server.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        type(login, R.id.et_login_password, wrong);
        assertTrue(submit.isEnabled());
        tap(submit);
        Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000, "the refusal");
        // After the server refuses the code, the log-in screen stays open and no user is stored.
        assertFalse(login.isFinishing());
        assertFalse(LoginUtils.isLoggedIn());

        // the terms link opens the protocol page
        TextView terms = login.findViewById(R.id.tv_login_allow_protocol);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The terms text holds a ClickableSpan; calling the first span's onClick does what a tap
        // on the link does, and ProtocolActivity must then start and show the service terms.
        ProtocolActivity protocol = Host.follow(ProtocolActivity.class, 5000);
        assertTrue(Host.screenText(protocol).contains("用户服务协议"));
    }
}
