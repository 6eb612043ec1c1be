package cn.com.e.community.store.view.activity.center.address;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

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
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J12ScratchTest {
    StubServer server;
    @Before public void s() { server = Host.startServer(); }
    @After public void t() { server.stop(); }

    @Test
    public void explore() {
        Activity home = AppStart.startB();
        Host.runUntil(() -> Host.screenText(home).contains("冰爽可乐"), 20000, "home");
        home.findViewById(R.id.category_home_ll_address_manager).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 10000);
        ((CustomEditText) login.findViewById(R.id.login_user)).setText("13800000001");
        login.findViewById(R.id.activity_login_send_check_number_button).performClick();
        Host.runUntil(() -> server.lastSmsCode("13800000001") != null, 10000, "sms");
        ((CustomEditText) login.findViewById(R.id.login_password)).setText(server.lastSmsCode("13800000001"));
        login.findViewById(R.id.login_btn).performClick();
        AddressActivity book = Host.follow(AddressActivity.class, 20000);
        Host.run(2000);
        System.out.println("SCREEN:\n" + Host.screenText(book));
        System.out.println("CALLS " + server.calls());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        ListView list = book.findViewById(R.id.addressList);
        System.out.println("ROWS " + list.getChildCount() + " adapter " + list.getAdapter().getCount());
        list.getChildAt(1).findViewById(R.id.checkDefaultAddress).performClick();
        Host.runUntil(() -> server.calls().contains("addressdefault"), 10000, "default");
        Host.run(3000);
        System.out.println("SCREEN2:\n" + Host.screenText(book));
        System.out.println("CALLS " + server.calls());
        System.out.println("PREF sq " + cn.com.e.community.store.engine.utils.PreferenceUtil.getPref(book, "sq", "") + " city " + cn.com.e.community.store.engine.utils.LocationStore.loadCityInfo(book));
        System.out.println("mp " + server.lastRequest("mainpagequery2"));
        list.getChildAt(1).findViewById(R.id.delete_address_btn).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + Host.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.common_dialog_certain_button).performClick();
        Host.runUntil(() -> server.calls().contains("addressdelete"), 10000, "delete");
        Host.run(2000);
        System.out.println("SCREEN3:\n" + Host.screenText(book));
        System.out.println("SERVER " + server.user("13800000001"));
        book.findViewById(R.id.back_page_btn).performClick();
        Host.run(1000);
        System.out.println("finishing " + book.isFinishing());
        System.out.println("HOME:\n" + Host.screenText(home));
    }
}
