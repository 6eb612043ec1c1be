/*
 * Singleton front for TimerManager: execute hands a Runnable to its submit, and schedule passes a
 * TimerTask and delay to its schedule. The class holds no state beyond its instance.
 */
package cn.brivavex.client.app.utils;

import cn.com.e.community.store.engine.utils.TimerManager;

import java.util.TimerTask;

/**
 * 后台任务与延时任务, 由TimerManager执行
 */
public final class TaskScheduler {
    private static TaskScheduler instance;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void execute(Runnable command) {
        TimerManager.getInstance().submit(command);
    }

    public void schedule(TimerTask task, long delay) {
        TimerManager.getInstance().schedule(task, delay);
    }
}
