package cn.brivavex.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches
 * half A's or half B's launcher (-Dhalf=A|B) with the manifest's Application, runs the looper until
 * the home screen shows, prints the texts on screen and writes target/screenshot-<half>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String half = System.getProperty("half", "B");
        StubServer server = Host.startServer();
        try {
            Activity home;
            if ("A".equals(half)) {
                home = startA();
            } else {
                home = startB();
            }
            Host.run(3000);
            System.out.println("==== home screen of half " + half + ": " + home.getClass().getName());
            System.out.println(Host.screenText(home));
            System.out.println("==== screenshot: " + screenshot(home, half));
        } finally {
            server.stop();
        }
    }

    /**
     * Half A from its launcher, with a GPS fix in the range of the seeded flash shop M1 only (the
     * micro shop M2 is 3.3 km away): a first run shows the guide, which the user swipes to its
     * last page and leaves by the enter button; the splash then picks the shop and opens the main
     * screen.
     */
    public static Activity startA() {
        Host.setLocation(30.5635, 114.3805);
        return launchA();
    }

    /** Half A's launcher at the location set: the guide passed on a first run, then the main screen. */
    public static Activity launchA() {
        Activity guide = Host.launch(cn.brivavex.c.sdj.activity.GuideActivity.class, null);
        if (!guide.isFinishing()) {
            ViewPager pager = guide.findViewById(cn.brivavex.c.sdj.R.id.activity_guide_viewpager);
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                Host.run(300);
            }
            guide.findViewById(cn.brivavex.c.sdj.R.id.activity_guide_four_enter_button).performClick();
        }
        return Host.follow(cn.brivavex.c.sdj.MainActivity.class, 60000);
    }

    /**
     * Half B from its launcher: a first run opens the guide, which the user swipes through and
     * leaves by its enter button; the splash then loads and opens the main screen.
     */
    public static Activity startB() {
        Host.launch(cn.brivavex.home.SplashActivity.class, null);
        passGuideB();
        return Host.follow(cn.com.e.community.store.view.activity.MainActivity.class, 60000);
    }

    /** Half B's guide as a user passes it: swipe to the last page, tap enter; returns the splash it opens. */
    public static cn.brivavex.home.SplashActivity passGuideB() {
        Activity guide = Host.follow(cn.com.e.community.store.view.activity.GuideActivity.class, 20000);
        ViewPager pager = guide.findViewById(cn.brivavex.home.R.id.activity_guide_viewpager);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            Host.run(200);
        }
        guide.findViewById(cn.brivavex.home.R.id.activity_guide_four_enter_button).performClick();
        return Host.follow(cn.brivavex.home.SplashActivity.class, 20000);
    }

    private static File screenshot(Activity activity, String half) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot-" + half + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
