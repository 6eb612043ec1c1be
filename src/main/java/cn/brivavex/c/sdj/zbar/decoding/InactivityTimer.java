/*
 * Closes the given activity once five minutes pass with no onActivity call, using one delayed
 * Runnable on a Handler. Every start first removes the pending Runnable, so at most one finish is
 * queued, and after shutdown nothing is queued again.
 */
package cn.brivavex.c.sdj.zbar.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页闲置 5 分钟（期间没有识别结果）后关闭页面，省电。onActivity 重新计时；页面暂停时停止计时，
 * 恢复时重新计时；shutdown 后不再计时。
 */
public class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * Bound to the Looper of the constructing thread, so the timer has to be created on a thread
     * that has one, normally the main thread.
     */
    private final Handler handler = new Handler();
    private boolean shutdown = false;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // Counting starts at construction.
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        if (!shutdown) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public void onPause() {
        // Only removes the pending finish, so onResume later starts a fresh full five minutes.
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        shutdown = true;
        handler.removeCallbacks(finishTask);
    }
}
