/*
 * Process-wide singleton that runs scheduled work off the timer thread. One daemon Timer thread
 * fires an ExecutorTimerTask wrapper, which submits the real task to a cached thread pool.
 * scheduleRepeating also records each command's wrapper in taskMap.
 */
package cn.com.e.community.store.engine.utils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 定时任务管理
 */
public class TimerManager {

	private static TimerManager instance = null;

	/** 任务列表 */
	private Map<TimerTask, ExecutorTimerTask> taskMap = new ConcurrentHashMap<TimerTask, ExecutorTimerTask>();

	private Timer timer = new Timer("timer-spark", true);

	ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(this));

	private TimerManager() {
	}

	public static TimerManager getInstance() {
		synchronized (TimerManager.class) {
			if (instance == null) {
				instance = new TimerManager();
			}
		}
		return instance;
	}

	public final Future<?> submit(Runnable work) {
		return executor.submit(work);
	}

	public final void scheduleOnce(TimerTask command) {
		// Runs once, after a fixed one-second delay.
		timer.schedule(new ExecutorTimerTask(this, command), 1000L);
	}

	public final void schedule(TimerTask command, long delay) {
		timer.schedule(new ExecutorTimerTask(this, command), delay);
	}

	public final void scheduleRepeating(TimerTask command, long delay) {
		// A fresh wrapper on each call lets the same command be scheduled again without Timer
		// rejecting an already scheduled task. Scheduling the command again replaces its earlier
		// taskMap entry.
		ExecutorTimerTask wrap = new ExecutorTimerTask(this, command);
		taskMap.put(command, wrap);
		// delay is used as the period. The first run comes after 1000 ms, then runs repeat at that
		// fixed-delay interval, for example 2,700,000 ms for a 45-minute value from sendData.
		timer.schedule(wrap, 1000L, delay);
	}

}
