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
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Changing the pay password (job 19): the old one first (accverifypasswd), then the new one twice (modifypaypassword). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPayPswdJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        EAccountSteps.reset();
        EAccountSteps.loggedIn("13800000001");   // pay password 135790
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changeThePayPassword() {
        MyEAccountActivity account = EAccountSteps.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        ModifyPayPswdActivity old = Host.follow(ModifyPayPswdActivity.class, 5000);
        EAccountSteps.type(old, R.id.set_pswd_one_piv, "135790");
        SetPayPswdActivity first = Host.follow(SetPayPswdActivity.class, 5000);
        EAccountSteps.type(first, R.id.set_pswd_one_piv, "246810");
        SetAgainPayPswdActivity again = Host.follow(SetAgainPayPswdActivity.class, 5000);
        EAccountSteps.type(again, R.id.set_pswd_one_piv, "246810");
        again.findViewById(R.id.set_pay_pswd_btn).performClick();

        Host.runUntil(() -> "账户支付密码修改成功！".equals(ShadowToast.getTextOfLatestToast()), 5000, "the answer");
        assertTrue(old.isFinishing() && first.isFinishing() && again.isFinishing());
        assertEquals(EAccountSteps.md5("246810"), server.user("13800000001").getString("paypwd"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        MyEAccountActivity account = EAccountSteps.openEAccount();
        account.findViewById(R.id.title_right_tv).performClick();
        ModifyPayPswdActivity old = Host.follow(ModifyPayPswdActivity.class, 5000);
        EAccountSteps.type(old, R.id.set_pswd_one_piv, "111111");
        Host.runUntil(() -> "支付密码错误，还可输入2次".equals(ShadowToast.getTextOfLatestToast()), 5000, "the refusal");
        assertEquals("", EAccountSteps.text(old, R.id.set_pswd_one_piv));
        assertTrue(EAccountSteps.startedScreens().isEmpty());

        // the e-account's own change screen (given the old password as the verify step keeps it)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEAccountModifyPswdActivity.class)
                .putExtra("oldpswd", EAccountSteps.md5("111111"));
        MyEAccountModifyPswdActivity modify = Host.launch(MyEAccountModifyPswdActivity.class, intent);
        EAccountSteps.type(modify, R.id.modify_new_pswd_edittext, "246810");
        EAccountSteps.type(modify, R.id.modify_repeat_pswd_edittext, "246811");
        modify.findViewById(R.id.modify_pswd_finish_btn).performClick();
        assertEquals("两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("", EAccountSteps.text(modify, R.id.modify_new_pswd_edittext));
        assertFalse(server.calls().contains("modifypaypassword"));
        Host.run(100);

        EAccountSteps.type(modify, R.id.modify_new_pswd_edittext, "246810");
        EAccountSteps.type(modify, R.id.modify_repeat_pswd_edittext, "246810");
        modify.findViewById(R.id.modify_pswd_finish_btn).performClick();
        Host.runUntil(() -> "支付密码错误，还可输入1次".equals(ShadowToast.getTextOfLatestToast()), 5000, "the refusal");
        assertFalse(modify.isFinishing());
        assertEquals(EAccountSteps.md5("135790"), server.user("13800000001").getString("paypwd"));
    }
}
