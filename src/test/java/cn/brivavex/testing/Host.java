package cn.brivavex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Robolectric as the app's host: starts the stand-in server, launches activities, follows the
 * activities the app starts, and runs the main looper (with its clock) while background work ends.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static Application servedApp;

    private Host() {
    }

    /** The app's singletons that a new process would build again. */
    private static final String[] SINGLETONS = {
        "cn.brivavex.c.sdj.frame.ui.ToastManager", "cn.brivavex.c.sdj.env.AppEnvironment",
        "cn.brivavex.c.sdj.location.LocationManager", "cn.brivavex.c.sdj.manager.LocationManager",
        "cn.brivavex.c.sdj.application.AppState", "cn.brivavex.client.app.utils.ApkDownloader",
        "cn.brivavex.client.app.utils.TaskScheduler", "cn.brivavex.client.app.utils.PrefsHelper",
        "cn.com.e.community.store.engine.order.OrderSession", "cn.com.e.community.store.engine.session.AppSession",
        "cn.com.e.community.store.engine.utils.TimerManager", "cn.com.e.community.store.engine.utils.AppDownloader",
        "cn.com.e.community.store.location.LocationHelper", "cn.brivavex.c.sdj.zbar.camera.CameraManager",
    };

    /**
     * A test begins like a fresh start of the app's process (Robolectric gives each test a new
     * Application, but static fields live on in the JVM): the singletons above are dropped.
     */
    public static void freshProcess() {
        for (String name : SINGLETONS) {
            try {
                Class<?> cls = Class.forName(name);
                for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // the last tap ClickGuard remembers lies long before this process (the clock starts again)
            java.lang.reflect.Field last = Class.forName("cn.brivavex.client.app.utils.ClickGuard").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000000L);
            // ButterKnife's click debounce: a static flag that a looper post of the last process would have set again
            java.lang.reflect.Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the stand-in server with its seed, in a fresh process of the app. */
    public static StubServer startServer() {
        freshProcess();
        return StubServer.start();
    }

    /** Creates, starts and resumes an activity as the system would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        serveBinds();
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Plays the system's part for bindService, which Robolectric leaves to the test: each service
     * the manifest declares is created, and its binder answers the intents its filters match.
     */
    private static void serveBinds() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == servedApp) {
            return;
        }
        servedApp = app;
        // a device has an ANDROID_ID (the apps send it as hardid/handid); Robolectric's is null
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo s : info.services == null ? new ServiceInfo[0] : info.services) {
                ComponentName name = new ComponentName(app, s.name);
                Service service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class)).create().get();
                for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                    for (int i = 0; i < filter.countActions(); i++) {
                        Intent bind = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time of its clock, letting background threads finish. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the given real time. */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis, String what) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    /**
     * Follows the activities the app starts (launching each as the system would) until one of the
     * given class is resumed; returns it.
     */
    public static <T extends Activity> T follow(Class<T> target, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity started = launch(activityClass(next), next);
                if (target.isInstance(started)) {
                    return target.cast(started);
                }
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        throw new AssertionError("the app did not reach " + target.getSimpleName());
    }

    /** The user is back on an activity that others covered (they finished): paused and resumed as the system would. */
    public static void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the host's location service a GPS fix (half A reads android.location.LocationManager). */
    public static void setLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** The texts of the shown TextViews (buttons and edit fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screenText(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
