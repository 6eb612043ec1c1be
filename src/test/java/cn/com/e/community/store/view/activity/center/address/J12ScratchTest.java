package cn.com.e.community.store.view.activity.center.address;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.view.activity.city.CityActivity;
import cn.com.e.community.store.view.activity.city.BusinessActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J12ScratchTest {
    StubServer server;
    @Before public void s() { server = Host.startServer(); }
    @After public void t() { server.stop(); }

    @Test
    public void manage() {
        Activity home = AppStart.startB();
        BLogin.fromPersonCentre(home, server, "13800000001");
        Intent in = new Intent(home, AddressManageActivity.class);
        in.putExtra("address_str", R.string.person_center_add_address_str);
        in.putExtra("xd_sqInfo", LocationStore.loadCityInfo(home).toString());
        AddressManageActivity manage = Host.launch(AddressManageActivity.class, in);
        Host.run(300);
        System.out.println("MANAGE:\n" + Host.screenText(manage));
        manage.findViewById(R.id.choice_xq_btn).performClick();
        ChoiceCourtActivity court = Host.follow(ChoiceCourtActivity.class, 10000);
        EditText search = court.findViewById(R.id.choice_xq_search_edit);
        search.setText("丁字");
        ListView courts = court.findViewById(R.id.court_list);
        Host.runUntil(() -> courts.getAdapter() != null && courts.getChildCount() > 0, 10000, "courts");
        shadowOf(courts).performItemClick(0);
        shadowOf(manage).receiveResult(court.getIntent(), shadowOf(court).getResultCode(), shadowOf(court).getResultIntent());
        Host.returnTo(manage);
        System.out.println("MANAGE2:\n" + Host.screenText(manage));
        manage.findViewById(R.id.choice_receiver_btn).performClick();
        CommonAddressActivity common = Host.follow(CommonAddressActivity.class, 10000);
        System.out.println("COMMON:\n" + Host.screenText(common));
        ((CustomEditText) common.findViewById(R.id.address_content)).setText("赵六");
        common.findViewById(R.id.title_more_textview).performClick();
        shadowOf(manage).receiveResult(common.getIntent(), shadowOf(common).getResultCode(), shadowOf(common).getResultIntent());
        manage.findViewById(R.id.choice_phone_btn).performClick();
        common = Host.follow(CommonAddressActivity.class, 10000);
        ((CustomEditText) common.findViewById(R.id.address_content)).setText("1391234");
        common.findViewById(R.id.title_more_textview).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " fin " + common.isFinishing());
        ((CustomEditText) common.findViewById(R.id.address_content)).setText("13912345678");
        common.findViewById(R.id.title_more_textview).performClick();
        shadowOf(manage).receiveResult(common.getIntent(), shadowOf(common).getResultCode(), shadowOf(common).getResultIntent());
        manage.findViewById(R.id.choice_address_btn).performClick();
        common = Host.follow(CommonAddressActivity.class, 10000);
        System.out.println("COMMON3:\n" + Host.screenText(common));
        ((EditText) common.findViewById(R.id.address_detail)).setText("9栋9号");
        common.findViewById(R.id.title_more_textview).performClick();
        shadowOf(manage).receiveResult(common.getIntent(), shadowOf(common).getResultCode(), shadowOf(common).getResultIntent());
        Host.returnTo(manage);
        System.out.println("MANAGE3:\n" + Host.screenText(manage));
        manage.findViewById(R.id.title_more_textview).performClick();
        Host.run(3000); System.out.println("fin " + manage.isFinishing() + " calls " + server.calls());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + "\nADDR " + server.addresses("13800000001") + "\nREQ " + server.lastRequest("addressmodify"));
    }

    @Test
    public void city() {
        Activity home = AppStart.startB();
        CityActivity city = Host.launch(CityActivity.class, null);
        Host.runUntil(() -> server.calls().stream().filter("cquerycity"::equals).count() >= 2, 10000, "cities");
        Host.run(500);
        System.out.println("CITY:\n" + Host.screenText(city));
        city.findViewById(R.id.location_info).performClick();
        Host.run(3000);
        System.out.println("CITY2:\n" + Host.screenText(city) + "\n" + server.calls());
        android.widget.ExpandableListView list = city.findViewById(R.id.city_list);
        System.out.println("groups " + list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        BusinessActivity biz = Host.follow(BusinessActivity.class, 10000);
        Host.run(2000);
        System.out.println("BIZ:\n" + Host.screenText(biz) + "\n" + server.lastRequest("cquery19earea"));
        city.findViewById(R.id.click_location).performClick();
        System.out.println("NEXT " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
