package cn.brivavex.home;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H6DebugTmp {
    @Test
    public void dump() {
        StubServer server = Host.startServer();
        try {
            Activity home = AppStart.startB();
            Host.run(3000);
            for (int id : new int[]{R.id.sort_page_view, R.id.shoping_cart_page_view, R.id.person_center_page_view, R.id.home_page_view}) {
                home.findViewById(id).performClick();
                Host.run(1500);
                System.out.println("H6TAB " + Host.screenText(home).replace("\n", " | "));
            }
            ViewGroup c = home.findViewById(R.id.global_content_container);
            for (int i = 0; i < c.getChildCount(); i++) {
                View p = c.getChildAt(i);
                int v = p.getVisibility();
                p.setVisibility(View.VISIBLE);
                System.out.println("H6PAGE " + p.getClass().getSimpleName() + " vis=" + v + " texts=" + Host.texts(p));
            }
            cn.com.e.community.store.engine.service.ServiceConnector sc = cn.com.e.community.store.view.application.BaseApplication.getInstance().getAppService();
            System.out.println("H6SERVICE disconnected=" + sc.isDisconnected());
            System.out.println("H6DB " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().databaseList()));
            System.out.println("H6CALLS " + server.calls());
        } finally {
            server.stop();
        }
    }

    @Test
    public void autoLogin() throws Exception {
        java.lang.reflect.Field helper = cn.com.e.community.store.location.LocationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        StubServer server = Host.startServer();
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/app/service?v=1&interfacecode=userlogin").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write("{\"userloginid\":\"13800000001\",\"logintype\":\"0\",\"userpass\":\"e10adc3949ba59abbe56e057f20f883e\"}".getBytes("UTF-8"));
            System.out.println("H6LOGIN " + new String(c.getInputStream().readAllBytes(), "UTF-8"));
            cn.com.e.community.store.engine.utils.PreferenceUtil.putPref(app, "versionLoginType", cn.com.e.community.store.engine.utils.CommonUtil.getVersionName(app));
            cn.com.e.community.store.engine.utils.PreferenceUtil.putPref(app, "loginType", "2");
            cn.com.e.community.store.engine.utils.PreferenceUtil.putPref(app, "userLoginId", "13800000001");
            Host.launch(SplashActivity.class, null);
            Activity home = Host.follow(cn.com.e.community.store.view.activity.MainActivity.class, 30000);
            Host.run(3000);
            home.findViewById(R.id.person_center_page_view).performClick();
            Host.run(2000);
            System.out.println("H6AUTO " + Host.screenText(home).replace("\n", " | "));
            System.out.println("H6AUTOCALLS " + server.calls() + " " + server.lastRequest("userlogin"));
        } finally {
            server.stop();
        }
    }
}
