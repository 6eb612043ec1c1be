/*
 * Tests SMS-code log-in in three cases. The first starts the app as a logged-out user who has a
 * cart line and a favourite, goes through the person centre to LoginActivity and on to messages,
 * and checks that both were uploaded and then cleared locally. The second covers the local checks
 * on phone and code, the server's refusal of a wrong code, the send-button countdown and the terms
 * link. The third checks the zone preference written on log-in when none was stored before. A new
 * stub server backs each test.
 */
package cn.com.e.community.store.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.center.MessageActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import com.lidroid.xutils.db.sqlite.Selector;
import stubserver.StubServer;

/** Log-in with phone and SMS code (half B), from the launcher through the person centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * The stub server keys the SMS code, the cart and the collections by this phone.
     */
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
    public void smsLogInUploadsLocalCartAndFavouritesAndGoesOnToMessages() throws Exception {
        MainActivity main = (MainActivity) AppStart.startB();
        // Local data is left before the person centre is opened, so the log-in that follows has
        // something to upload.
        leaveLoggedOutCartAndFavourite(main);
        main.findViewById(R.id.person_center_page_view).performClick();
        Host.run(200);
        main.findViewById(R.id.category_person_center_title_more_textview).performClick();   // messages need a log-in

        // The messages tap opens LoginActivity, which must be followed before any field can be
        // reached.
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        CustomEditText phone = login.findViewById(R.id.login_user);
        CustomEditText code = login.findViewById(R.id.login_password);
        Button send = login.findViewById(R.id.activity_login_send_check_number_button);
        Button logIn = login.findViewById(R.id.login_btn);
        phone.setText(USER);
        // Typing a phone enables the send button, while log-in stays disabled until a code is
        // typed as well.
        assertTrue(send.isEnabled());
        assertFalse(logIn.isEnabled());
        send.performClick();
        // The toast masks the phone: from 13800000001 it keeps the first three and last four
        // digits, giving 138****0001.
        Host.runUntil(() -> "验证码已发送至138****0001".equals(ShadowToast.getTextOfLatestToast()), 10000, "the code sent");
        assertFalse(send.isEnabled());
        // During the countdown the button is disabled and shows a number followed by S, such as
        // "20S".
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+S"));
        // The stub server records the code it sent, so the test types the real one.
        code.setText(server.lastSmsCode(USER));
        assertTrue(logIn.isEnabled());
        logIn.performClick();

        // After log-in the app goes on to the screen first asked for, messages, which then loads
        // the user's own messages.
        MessageActivity messages = Host.follow(MessageActivity.class, 20000);
        Host.runUntil(() -> Host.screenText(messages).contains("优惠券到账"), 10000, "the user's messages");
        assertTrue(login.isFinishing());
        assertEquals(USER, PreferenceUtil.getPref(main, "userLoginId", ""));
        // The default "x" makes the wait pass only once the key exists and is empty, not merely
        // absent.
        Host.runUntil(() -> PreferenceUtil.getPref(main, "shopping_cart_list", "x").isEmpty(), 10000, "the local cart cleared");
        // The preference cart line, G2 with quantity 2 in zone Z1, is now on the server under this
        // user.
        assertEquals(Map.of("G2", 2), server.cart(USER, "Z1"));
        // The favourite comes back as "zone|sku": the CartGoods productName held Z1 and specDesc
        // held G5.
        assertEquals(List.of("Z1|G5"), server.collections(USER));
        DbDao db = BaseApplication.getInstance().getDataProvider();
        assertTrue(db.findAll(Selector.from(CartGoods.class)).isEmpty());
        // Both local tables of the xUtils database are emptied after the upload.
        assertTrue(db.findAll(Selector.from(CachedBean.class)).isEmpty());
    }

    @Test
    public void phoneAndCodeRulesWrongCodeCountdownAndTerms() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        CustomEditText phone = login.findViewById(R.id.login_user);
        CustomEditText code = login.findViewById(R.id.login_password);
        Button send = login.findViewById(R.id.activity_login_send_check_number_button);
        Button logIn = login.findViewById(R.id.login_btn);
        // The checks run in order: with no phone, log-in asks for one. A phone starting with 2 is
        // refused by send and by log-in, each with its own toast, and nothing reaches the server.
        logIn.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("23800000002");
        send.performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        code.setText("1234");
        logIn.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().isEmpty());

        phone.setText("13800000002");
        code.setText("");
        send.performClick();
        Host.runUntil(() -> server.lastSmsCode("13800000002") != null, 10000, "the code sent");
        // A six-digit code sure to differ from the one the server sent.
        String wrong = server.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        code.setText(wrong);
        logIn.performClick();
        Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000, "the server's refusal");
        // The refusal closes the loading dialog, keeps the screen open and stores no login id.
        assertFalse(login.mLoadingDialog.isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.getPref(login, "userLoginId", ""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));   // the countdown (20 s, then a tick that resets it) ends: the code may be asked for again
        // The button is back to its first label and enabled.
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        android.text.Spanned terms = (android.text.Spanned) ((android.widget.TextView) login.findViewById(R.id.activity_login_allow_protocol)).getText();
        // The first clickable span in the terms line opens ProtocolActivity, which shows the
        // protocol string.
        terms.getSpans(0, terms.length(), android.text.style.ClickableSpan.class)[0].onClick(null);
        ProtocolActivity protocol = Host.follow(ProtocolActivity.class, 5000);
        assertTrue(Host.screenText(protocol).contains(protocol.getString(R.string.register_protocol_str)));
    }

    @Test
    public void logInBeforeAnyZoneWasStoredFinishesWithTheDefaultAddressZone() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        // Precondition: no zone is stored before log-in.
        assertEquals("", PreferenceUtil.getPref(login, "sq", ""));
        ((CustomEditText) login.findViewById(R.id.login_user)).setText(USER);
        login.findViewById(R.id.activity_login_send_check_number_button).performClick();
        Host.runUntil(() -> server.lastSmsCode(USER) != null, 10000, "the code sent");
        Host.run(1000);
        ((CustomEditText) login.findViewById(R.id.login_password)).setText(server.lastSmsCode(USER));
        login.findViewById(R.id.login_btn).performClick();
        Host.runUntil(login::isFinishing, 20000, "the log-in done");
        // The stored zone takes the form "name&zoneId", here filled from the user's default
        // address, in zone Z1.
        assertEquals("中南社区&Z1", PreferenceUtil.getPref(login, "sq", ""));
        assertFalse(login.mLoadingDialog.isShowing());
    }

    /**
     * A logged-out visit left a cart line in the preferences, for the zone in use (as 立即抢购 stores it),
     * and a favourite in the xUtils database (as the product page stores it).
     */
    private static void leaveLoggedOutCartAndFavourite(MainActivity main) throws Exception {
        // One cart line for zone Z1, with every field as a string, stored the way a logged-out
        // purchase stores it in the preferences.
        ShoppingCartUtil.addToCart(main, "Z1", List.of(Map.of("product_id", "G2", "product_num", "2", "product_name", "希腊风味酸奶",
                "product_yj_price", "66.00", "product_price", "59.00", "product_status", "1")), LocationStore.getLocationJson(main));
        CachedBean goods = new CachedBean();
        goods.setSkuCode("G5");
        goods.setName("脆甜苹果");
        // The favourite holds its fields in CartGoods: productName keeps the zone, specDesc the
        // sku, brand "1" and product the goods; the upload sends them as "Z1|G5".
        CartGoods favourite = new CartGoods();
        favourite.setProductName("Z1");
        favourite.setSpecDesc("G5");
        favourite.setBrand("1");
        favourite.setProduct(goods);
        BaseApplication.getInstance().getDataProvider().saveOrUpdate(favourite);
    }
}
