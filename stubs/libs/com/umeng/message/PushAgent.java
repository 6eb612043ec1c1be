// Stand-in for the Umeng push SDK (the old API is not served by any registry). No network: register
// reports a device token derived on the device from the package name and ANDROID_ID, aliases are
// kept locally, and no message arrives by itself. A test hands a push message in with
// PushAgent.getInstance(context).getMessageHandler().handleMessage(context, message).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private static volatile boolean reachable = true;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private volatile String registrationId = "";
    private UHandler messageHandler;
    private boolean debugMode;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAppkeyAndSecret(String appkey, String messageSecret) {
        if (debugMode) {
            Log.d(TAG, "appkey " + appkey);
        }
    }

    public void onAppStart() {
        if (debugMode) {
            Log.d(TAG, "app start");
        }
    }

    /** Derives the device token and reports it to the callback on the main looper. */
    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b));
            }
            registrationId = token.toString();
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registrationId));
        } catch (NoSuchAlgorithmException e) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("-1", e.getMessage()));
        }
    }

    /** The device token, "" before register has run. */
    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    /** Test hook: whether Umeng's push service answers (true by default); while it doesn't, addAlias fails. */
    public static void setServiceReachable(boolean serviceReachable) {
        reachable = serviceReachable;
    }

    /** Keeps the alias of this type for the device; fails while the device has no token or the service doesn't answer. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (registrationId.isEmpty() || !reachable) {
            callBack.onMessage(false, reachable ? "device not registered" : "push service unreachable");
            return;
        }
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        callBack.onMessage(true, "alias " + aliasType + " set");
    }
}
