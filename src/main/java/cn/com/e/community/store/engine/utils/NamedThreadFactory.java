/*
 * Supplies threads to an executor: each newThread call wraps the runnable in a new, unstarted
 * Thread whose name carries the next value of a counter shared by all calls on this factory.
 */
package cn.com.e.community.store.engine.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TimerManager线程池的线程工厂：线程按序号命名，为后台(daemon)线程
 */
final class NamedThreadFactory implements ThreadFactory {

	private final TimerManager manager;

	/**
	 * Starts at 1, so the first thread is timer-spark-worker-1; getAndIncrement keeps the numbers
	 * unique when threads are requested concurrently.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	NamedThreadFactory(TimerManager manager) {
		this.manager = manager;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "timer-spark-worker-" + count.getAndIncrement());
		// Daemon threads do not keep the JVM alive once all other threads end.
		thread.setDaemon(true);
		return thread;
	}
}
