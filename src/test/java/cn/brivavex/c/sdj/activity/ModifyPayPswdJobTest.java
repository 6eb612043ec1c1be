/*
 * Checks the pay-password change screens against the server for a user whose pay password is
 * known. The first test walks the chain from the e-account's title button: old password, new
 * password, the same again, then submit, and expects all three screens to close and the server to
 * store the new password's MD5. The second opens MyEAccountModifyPswdActivity straight from an
 * intent. It checks that mismatched entries are refused on the device, and that a wrong old
 * password is refused by the server with the stored hash unchanged.
 */
package cn.brivavex.c.sdj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/**
 * Changing the pay password: the old one first (accverifypasswd), then the new one twice
 * (modifypaypassword). A wrong old one on the first screen: EAccountJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPayPswdJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        LoginUtils.saveLoginUser("13800000001");   // pay password 135790
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changeThePayPassword() throws Exception {
        MyEAccountActivity account = AHost.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        ModifyPayPswdActivity old = Host.follow(ModifyPayPswdActivity.class, 5000);
        // No button is tapped between the steps: typing six digits into each password view is
        // followed directly by waiting for the next screen.
        AHost.type(old, R.id.set_pswd_one_piv, "135790");
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        AHost.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        AHost.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        Host.runUntil(() -> "账户支付密码修改成功！".equals(ShadowToast.getTextOfLatestToast()), 5000, "the answer");
        assertTrue(old.isFinishing() && first.isFinishing() && again.isFinishing());
        assertEquals(AHost.md5("246810"), server.user("13800000001").getString("paypwd"));
    }

    @Test
    public void theEAccountsOwnChangeScreenRefusesDifferingEntriesAndAWrongOldPassword() throws Exception {
        // nothing live opens it: its own intent, with the old password as the verify step keeps it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEAccountModifyPswdActivity.class)
                .putExtra("oldpswd", AHost.md5("111111"));
        // The oldpswd extra carries the MD5 of 111111 rather than of the real 135790, so the
        // second submit reaches the server with a wrong old password.
        MyEAccountModifyPswdActivity modify = Host.launch(MyEAccountModifyPswdActivity.class, intent);
        AHost.type(modify, R.id.modify_new_pswd_edittext, "246810");
        AHost.type(modify, R.id.modify_repeat_pswd_edittext, "246811");
        modify.findViewById(R.id.modify_pswd_finish_btn).performClick();
        assertEquals("两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        // A mismatch clears the new-password field and sends no modifypaypassword request; the
        // short run turns the looper once more before the next attempt.
        assertEquals("", Host.text(modify, R.id.modify_new_pswd_edittext));
        assertFalse(server.calls().contains("modifypaypassword"));
        Host.run(100);

        AHost.type(modify, R.id.modify_new_pswd_edittext, "246810");
        AHost.type(modify, R.id.modify_repeat_pswd_edittext, "246810");
        modify.findViewById(R.id.modify_pswd_finish_btn).performClick();
        // The server refuses the wrong old password, the screen stays open, and the stored hash is
        // still that of 135790.
        Host.runUntil(() -> "支付密码错误，还可输入2次".equals(ShadowToast.getTextOfLatestToast()), 5000, "the refusal");
        assertFalse(modify.isFinishing());
        assertEquals(AHost.md5("135790"), server.user("13800000001").getString("paypwd"));
    }
}
