package cn.com.e.community.store.view.activity.city;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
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
import cn.com.e.community.store.view.activity.center.address.ChoiceCourtActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J12ScratchTest {
    StubServer server;
    @Before public void s() { server = Host.startServer(); }
    @After public void t() { server.stop(); }

    @Test
    public void sq() {
        Activity main = AppStart.startB();
        GridView guesses = main.findViewById(R.id.category_home_product_gridview);
        Host.runUntil(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0, 20000, "guessed goods");
        guesses.performItemClick(null, 0, 0);
        ProductDetailActivity detail = Host.follow(ProductDetailActivity.class, 10000);
        Host.runUntil(() -> Host.screenText(detail).contains("冰爽可乐"), 10000, "detail");
        System.out.println("DETAIL:\n" + Host.screenText(detail));
        detail.findViewById(R.id.ll_choice_sq).performClick();
        ChoiceSqActivity sq = Host.follow(ChoiceSqActivity.class, 10000);
        Host.runUntil(() -> server.calls().contains("cquerydistrict"), 10000, "d");
        Host.run(1000);
        System.out.println("SQ:\n" + Host.screenText(sq));
        ExpandableListView list = sq.findViewById(R.id.sq_lists);
        System.out.println("count " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) System.out.println(i + " " + Host.texts(list.getChildAt(i)));
        list.performItemClick(list.getChildAt(2), 2, 0);
        Host.run(300);
        for (int i = 0; i < list.getChildCount(); i++) System.out.println(i + " " + Host.texts(list.getChildAt(i)));
        list.performItemClick(list.getChildAt(2), 2, 0);
        System.out.println("res " + shadowOf(sq).getResultCode() + " " + shadowOf(sq).getResultIntent().getStringExtra("sq_info"));
        shadowOf(detail).receiveResult(sq.getIntent(), shadowOf(sq).getResultCode(), shadowOf(sq).getResultIntent());
        Host.returnTo(detail);
        Host.run(2000);
        System.out.println("DETAIL2:\n" + Host.screenText(detail) + "\n" + server.lastRequest("goodsquery2") + "\nTOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courtCity() {
        cn.com.e.community.store.engine.utils.PreferenceUtil.putPref(RuntimeEnvironment.getApplication(), "City_Info", "[{\"cityname\":\"武汉市\"},{\"cityname\":\"北京市\"}]");
        ChoiceCourtActivity court = Host.launch(ChoiceCourtActivity.class, null);
        System.out.println("COURT:\n" + Host.screenText(court));
        court.findViewById(R.id.choice_court_title_content).performClick();
        ChoiceCityActivity city = Host.follow(ChoiceCityActivity.class, 10000);
        System.out.println("CITY:\n" + Host.screenText(city));
        ListView l = city.findViewById(R.id.city_list);
        shadowOf(l).performItemClick(0);
        System.out.println("res " + shadowOf(city).getResultCode() + " " + city.isFinishing());
        shadowOf(court).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        System.out.println("COURT2:\n" + Host.screenText(court));
    }
}
