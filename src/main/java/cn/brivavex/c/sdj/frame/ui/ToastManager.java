/*
 * Application-wide toast helper. A lazily created singleton, bound to the application context,
 * keeps the last toast it made and cancels it before making the next, so a new message replaces
 * the old one at once.
 */
package cn.brivavex.c.sdj.frame.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.brivavex.c.sdj.AppInitializer;

/**
 * 全局Toast, 同一时间只显示一个
 */
public class ToastManager {
    private static ToastManager instance;
    private final Context context;
    private Toast toast;

    private ToastManager(Context context) {
        this.context = context;
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            // Built with the application context, so the singleton holds no activity.
            instance = new ToastManager(AppInitializer.getContext());
        }
        return instance;
    }

    private Toast makeToast(String text, int duration) {
        // Cancelling first keeps at most one toast from this manager on screen.
        cancel();
        toast = Toast.makeText(context, text, duration);
        return toast;
    }

    public void showShort(String text) {
        makeToast(text, Toast.LENGTH_SHORT).show();
    }

    public void showShort(int resId) {
        showShort(context.getString(resId));
    }

    public void show(String text) {
        showShort(text);
    }

    public void showLong(String text) {
        makeToast(text, Toast.LENGTH_LONG).show();
    }

    public void showLong(int resId) {
        showLong(context.getString(resId));
    }

    /**
     * 在屏幕中间显示
     */
    public void showCenter(String text) {
        Toast centerToast = makeToast(text, Toast.LENGTH_SHORT);
        centerToast.setGravity(Gravity.CENTER, 0, 0);
        centerToast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared so that a second cancel does nothing.
            toast = null;
        }
    }
}
