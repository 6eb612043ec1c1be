/*
 * Drives the voucher screens end to end against a stub server: a logged-in user opens the person
 * centre and follows the coupon count to MyVoucherActivity. The test scrolls the voucher list
 * until the expired-vouchers link appears, opens the expired list, then opens the rules page. Each
 * test starts its own server in setUp and stops it in tearDown, so no server state carries from
 * one test to the next.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** The user's vouchers: the usable ones, the expired ones, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyVouchersJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        // Saved before any screen starts, so the voucher query carries this login id; the last
        // assertion checks that it arrived as userloginid.
        LoginUtils.saveLoginUser("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The link to the expired vouchers at the list's end, once shown. */
    private static View expired(View list) {
        return Host.find(list, v -> v instanceof TextView && "查看失效优惠券".contentEquals(((TextView) v).getText()));
    }

    @Test
    public void usableAndExpiredVouchersAndTheirRules() {
        MainActivity home = AHost.start();
        AHost.personCentre(home);
        home.findViewById(R.id.rl_person_coupon_count).performClick();
        MyVoucherActivity vouchers = Host.follow(MyVoucherActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(vouchers).contains("满30减5元"), 10000, "the vouchers");
        String text = Host.screenText(vouchers);
        View list = vouchers.findViewById(R.id.voucher_recyclerview);
        // Swipes at most five times and stops as soon as the link is found. Each screen's text is
        // appended, so vouchers that scrolled off earlier still count in the assertion below.
        for (int i = 0; i < 5 && expired(list) == null; i++) {
            AHost.swipeUp(list);
            text += Host.screenText(vouchers);
        }
        assertTrue(text, text.contains("满30元可用") && text.contains("闪购立减3元") && !text.contains("过期券"));

        // Opening the expired list replaces the usable vouchers, which is why the usable offer
        // must no longer be on screen.
        expired(list).performClick();
        Host.runUntil(() -> Host.screenText(vouchers).contains("过期券"), 10000, "the expired voucher");
        assertFalse(Host.screenText(vouchers).contains("满30减5元"));

        vouchers.findViewById(R.id.title_right_tv).performClick();
        FestivalsH5Acticity rules = Host.follow(FestivalsH5Acticity.class, 10000);
        // Compares the whole h5_url extra, including the stub server's base URL, not just the page
        // path.
        assertEquals(server.baseUrl() + "/h5/coupon_rule.jhtml", rules.getIntent().getStringExtra("h5_url"));
        assertEquals("13800000001", server.lastRequest("couponquery").getString("userloginid"));
    }
}
