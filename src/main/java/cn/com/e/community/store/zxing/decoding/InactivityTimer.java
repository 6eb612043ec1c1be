/*
 * Finishes the activity after five minutes with no onActivity call. Each onActivity cancels the
 * pending task and schedules a new one on a single daemon thread. shutdown cancels the task and
 * stops the executor.
 */
package cn.com.e.community.store.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面一段时间(5分钟)没有扫到东西就关闭界面, 避免一直开着摄像头耗电
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable);
					// A daemon thread does not keep the process alive just for a pending timeout.
					thread.setDaemon(true);
					return thread;
				}
			});
	private ScheduledFuture<?> inactivityFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * 有操作时重新计时
	 */
	public void onActivity() {
		cancel();
		inactivityFuture = executor.schedule(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancel() {
		if (inactivityFuture != null) {
			// Passing true also interrupts the task if it is already running.
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		executor.shutdownNow();
	}
}
