package cn.brivavex.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
                Host.launch(cn.brivavex.c.sdj.activity.GuideActivity.class, null);
                home = Host.follow(cn.brivavex.c.sdj.MainActivity.class, 60000);
            } else {
                Host.launch(cn.brivavex.home.SplashActivity.class, null);
                home = Host.follow(cn.com.e.community.store.view.activity.MainActivity.class, 60000);
            }
            Host.run(3000);
            System.out.println("==== home screen of half " + half + ": " + home.getClass().getName());
            System.out.println(Host.screenText(home));
            System.out.println("==== screenshot: " + screenshot(home, half));
        } finally {
            server.stop();
        }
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
