/*
 * Timer callback that only submits the wrapped task to the manager's thread pool, so the task's
 * work never runs on, or delays, the Timer thread.
 */
package cn.com.e.community.store.engine.utils;

import java.util.TimerTask;

final class ExecutorTimerTask extends TimerTask {

	final TimerManager manager;

	private TimerTask task;

	public ExecutorTimerTask(TimerManager manager, TimerTask task) {
		super();
		this.manager = manager;
		this.task = task;
	}

	@Override
	public final void run() {
		manager.executor.submit(task);
	}

}
