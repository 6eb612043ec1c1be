/*
 * Runs app-wide setup and tracks open activities. onCreate initialises the environment, configures
 * the HTTP layer, publishes the singleton, creates the activity list and starts push registration.
 * Activities enter the list through addActivity and leave through removeActivity. The finish and
 * lookup methods walk that same list, selecting activities by type, by a substring of their
 * component name, or all at once.
 */
package cn.brivavex.c.sdj.application;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.brivavex.c.sdj.AppInitializer;
import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.env.AppEnvironment;
import cn.brivavex.c.sdj.frame.net.HttpConfig;
import cn.brivavex.c.sdj.umeng.PushMessageHandler;
import cn.brivavex.client.app.utils.ImageLoader;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application entry point
 */
public class BaseApplication extends Application {
    /**
     * Filled by addActivity; removeActivity takes a destroyed activity out, and
     * finishAllActivities empties it.
     */
    private List<Activity> activityStack;

    private static BaseApplication instance;

    private String deviceToken = "";

    private PushAgent pushAgent;

    /**
     * Our Application class is a singleton
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 加入对Environment调用Init，获取本应用相关的所有环境参数, 需要确保在整个应用启动时调用
        AppInitializer.init(this);
        AppEnvironment.getInstance().init();

        /**
         * 配置请求基础设施参数
         */
        HttpConfig.HttpConfigBuilder builder = new HttpConfig.HttpConfigBuilder();
        builder.setDebug(true);
        builder.setTimeout(15 * 1000);
        builder.setRetry(true);
        builder.build().execute();

        // getInstance returns null until this assignment, so code run by the init calls above
        // cannot reach the application through it.
        instance = this;
        // Created here so addActivity normally finds a list; its own null branch only covers calls
        // made before this point.
        activityStack = new LinkedList<Activity>();

        initImageLoader();

        initPush(new PushMessageHandler());
    }

    /**
     * 初始化图片加载
     */
    private void initImageLoader() {
        ImageLoader.setDefaultImages(R.mipmap.asy_img_fail, R.mipmap.asy_img_fail);
    }

    public void addActivity(Activity activity) {
        try {

            if (null == activityStack) {
                activityStack = new ArrayList<Activity>();
            }
            // The contains check keeps each activity in the list at most once, even if addActivity
            // is called repeatedly for it.
            if (!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity activity) {
        if (null != activityStack) {
            activityStack.remove(activity);
        }
    }

    /**
     * 初始化推送服务
     * 
     * @param handler
     */
    public void initPush(UHandler handler) {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);

        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String token) {
                // The token is only stored; a failed registration is ignored and deviceToken stays
                // empty.
                deviceToken = token;
                Log.i("jdoe_deviceToken", token);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

        // Incoming push messages go to the handler passed in, which is a PushMessageHandler when
        // the call comes from onCreate.
        pushAgent.setMessageHandler(handler);
    }

    /**
     * Finishes every tracked Activity whose component name contains any of
     * the given names.
     * 
     * @param names parts of component names of the Activities to finish
     */
    public void finishActivitiesMatching(String[] names) {
        List<Activity> activities = getActivities();

        for (Activity activity : activities) {
            for (String name : names) {
                // ComponentName.toString gives a form like ComponentInfo{package/class}, so a name
                // can match on either package or class text.
                String className = activity.getComponentName().toString();

                if (className.contains(name)) {
                    // An activity that matches two names gets finish called twice; the list itself
                    // is not changed here.
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns whether a tracked Activity's component name contains the given name.
     * 
     * @param name part of the component name to look for
     */
    public boolean isActivityOpen(String name) {
        List<Activity> activities = getActivities();

        for (Activity activity : activities) {
            String className = activity.getComponentName().toString();

            // Matching is by substring: "Main" would match both MainActivity and any other
            // component whose name contains Main.
            if (className.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public PushAgent getPushAgent() {
        return pushAgent;
    }

    public List<Activity> getActivities() {
        // Returns the live list, not a copy, so changes made by callers affect the tracking.
        return activityStack;
    }

    public void finishAllExceptMain() {
        List<Activity> activities = getActivities();

        for (Activity activity : activities) {
            // instanceof keeps MainActivity and any subclass of it open.
            if (!(activity instanceof MainActivity)) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void finishAllActivities() {

        try {
            for (Activity activity : activityStack) {

                activity.finish();
            }

            // Cleared after the loop; if any finish call throws, the catch skips the clear and the
            // list keeps its entries.
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
