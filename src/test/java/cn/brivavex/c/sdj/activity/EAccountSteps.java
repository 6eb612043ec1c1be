package cn.brivavex.c.sdj.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Steps the e-account job tests share: half A's start to the home screen, and the way to the e-account. */
final class EAccountSteps {
    private EAccountSteps() {
    }

    /** No user remembered, no WeChat, nothing left in the app's state by an earlier test. */
    static void reset() {
        LoginUtils.clearLoginInfo();
        PrefsHelper.getInstance().putString("loginType", "3");
        AppState.getInstance().clear();
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setRespErrCode(-2);
    }

    /** The state a log-in through LoginActivity leaves: the user's phone under userLoginId. */
    static void loggedIn(String phone) {
        LoginUtils.saveLoginUser(phone);
    }

    /** Launcher (guide) to the home screen, in the range of shop M1. */
    static MainActivity startHome() {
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
        return Host.follow(MainActivity.class, 30000);
    }

    /** Home -> person centre tab -> the balance row -> the e-account screen with its balance loaded (user logged in). */
    static MyEAccountActivity openEAccount(MainActivity home) {
        home.findViewById(R.id.person_center_page_fl).performClick();
        Host.run(300);
        home.findViewById(R.id.rl_person_account_balance).performClick();
        MyEAccountActivity account = Host.follow(MyEAccountActivity.class, 10000);
        Host.runUntil(() -> !"...".equals(text(account, R.id.account_balace_value_textview))
                && !text(account, R.id.account_balace_value_textview).isEmpty(), 10000, "the balance");
        return account;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
