package cn.brivavex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** The app's process-wide objects that a new process would build again: their static fields are dropped. */
    private static final String[] SINGLETONS = {
        "cn.brivavex.c.sdj.frame.ui.ToastManager", "cn.brivavex.c.sdj.env.AppEnvironment",
        "cn.brivavex.c.sdj.location.LocationManager", "cn.brivavex.c.sdj.manager.LocationManager",
        "cn.brivavex.c.sdj.application.AppState", "cn.brivavex.client.app.utils.ApkDownloader",
        "cn.brivavex.client.app.utils.TaskScheduler", "cn.brivavex.client.app.utils.PrefsHelper",
        "cn.com.e.community.store.engine.order.OrderSession", "cn.com.e.community.store.engine.session.AppSession",
        "cn.com.e.community.store.engine.utils.TimerManager", "cn.com.e.community.store.engine.utils.AppDownloader",
        "cn.com.e.community.store.engine.utils.DownLoadAppUtil", "cn.com.e.community.store.engine.utils.WeChatShare",
        "cn.com.e.community.store.engine.utils.WxShareUtil", "cn.com.e.community.store.location.LocationHelper",
        "cn.com.e.community.store.location.GetMyLocation", "cn.brivavex.c.sdj.zbar.camera.CameraManager",
        "cn.com.e.community.store.zxing.camera.CameraManager", "com.umeng.message.PushAgent",
    };

    /** Other static fields with the value a new process starts with (class, field, value). */
    private static final Object[][] START_VALUES = {
        // the last tap the click guards remember lies long before this process (the clock starts again)
        {"cn.brivavex.client.app.utils.ClickGuard", "lastClickTime", -1000000L},
        {"cn.com.e.community.store.engine.utils.CommonUtil", "lastClickTime", -1000000L},
        // ButterKnife's click debounce: a static flag that a looper post of the last process would have set again
        {"butterknife.internal.DebouncingOnClickListener", "enabled", true},
        {"cn.com.e.community.store.view.wedgits.dialog.VoucherDialog", "selectedIndex", 0},
        {"cn.brivavex.app.webview.ProgressWebView", "progressEnabled", true},
        {"cn.com.dravevio.store.view.wedgits.ProgressWebView", "progressEnabled", true},
    };

    /**
     * A test begins like a fresh start of the app's process (Robolectric gives each test a new
     * Application, but static fields live on in the JVM), on a device whose WeChat, BestPay and
     * Umeng answer as the stand-ins do by default (not installed, not paid, reachable). Called
     * by {@link FreshProcess} before the test's Application is created.
     */
    public static void freshProcess() {
        controllers.clear();
        try {
            for (String name : SINGLETONS) {
                for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        stopThreads(field.get(null));
                        field.set(null, null);
                    }
                }
            }
            for (Object[] start : START_VALUES) {
                java.lang.reflect.Field field = Class.forName((String) start[0]).getDeclaredField((String) start[1]);
                field.setAccessible(true);
                field.set(null, start[2]);
            }
            java.lang.reflect.Field dbs = Class.forName("com.lidroid.xutils.DbUtils").getDeclaredField("INSTANCES");
            dbs.setAccessible(true);
            ((java.util.Map<?, ?>) dbs.get(null)).clear();
            // the runtime's handler of uncaught exceptions again, not half B's crash handler of the last process
            Class<?> crashes = Class.forName("cn.com.e.community.store.engine.crash.CrashHandler");
            Object crash = crashes.getMethod("getInstance").invoke(null);
            if (Thread.getDefaultUncaughtExceptionHandler() == crash) {
                java.lang.reflect.Field found = crashes.getDeclaredField("defaultHandler");
                found.setAccessible(true);
                Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) found.get(crash));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.tencent.mm.sdk.openapi.WXAPIFactory.setWXAppInstalled(false);
        com.tencent.mm.sdk.openapi.WXAPIFactory.setRespErrCode(com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL);
        com.bestpay.app.PaymentTask.setResult(Activity.RESULT_CANCELED, "未安装翼支付客户端");
        com.umeng.message.PushAgent.setServiceReachable(true);
        com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (images.isInited()) {
            images.destroy();
        }
    }

    /** The timers and thread pools of an object of the last process end with it (the push poll of TimerManager...). */
    private static void stopThreads(Object old) throws IllegalAccessException {
        for (java.lang.reflect.Field f : old == null ? new java.lang.reflect.Field[0] : old.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object v = java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : f.get(old);
            if (v instanceof java.util.Timer) {
                ((java.util.Timer) v).cancel();
            } else if (v instanceof java.util.concurrent.ExecutorService) {
                ((java.util.concurrent.ExecutorService) v).shutdownNow();
            }
        }
    }

    /** Starts the stand-in server with its seed. */
    public static StubServer startServer() {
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

    /** The system destroys an activity that finished. */
    public static void destroy(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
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

    /** The text of the activity's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> p) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row (child of an AdapterView) holding a text view with this id and text. */
    public static View row(View root, int id, String text) {
        View v = find(root, x -> x.getId() == id && text.equals(((TextView) x).getText().toString()));
        if (v == null) {
            throw new AssertionError("no row with " + text);
        }
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps an item of the adapter view as a finger does. */
    public static void tapItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** Taps the shown row of the adapter view that holds this text. */
    public static void tapRow(AdapterView<?> list, String text) {
        run(200);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tapItem(list, list.getFirstVisiblePosition() + i);
                run(200);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** Waits until the dialog on top shows and holds the text; returns it. */
    public static Dialog dialog(String text) {
        runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text);
        }, 10000, "a dialog with " + text);
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog on top, once it holds the text: taps its button. */
    public static void answerDialog(String text, int button) {
        dialog(text).findViewById(button).performClick();
        run(100);
    }

    /** The system hands a finished screen's result back to the screen that started it for a result, which the user is back on. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        returnTo(caller);
        run(100);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
