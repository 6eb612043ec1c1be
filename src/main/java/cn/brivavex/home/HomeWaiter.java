package cn.brivavex.home;

import android.util.Log;

final class HomeWaiter implements Runnable {
	final SplashActivity activity;

	HomeWaiter(SplashActivity activity) {
		this.activity = activity;
	}

	// Polls every second until the main page, service area and init page requests have finished,
	// or the splash screen is closing
	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Interruption is only logged and polling continues.
				e.printStackTrace();
			}
			if (activity.isFinishing()) {
				break;
			}
			if (activity.mainPageDone && activity.sqRequestDone && activity.initPageDone) {
				Log.i("wjf", "requestHomeInfo" + activity.mainPageDone + ";requestSq=" + activity.sqRequestDone);
				// Navigation goes through the handler so it runs on the UI thread, not this
				// background one.
				activity.handler.sendEmptyMessage(0);
				break;
			}
		}
	}
}
