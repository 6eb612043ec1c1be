/*
 * Watches one location request and, if no fix clears the helper's flags within ten seconds, ends
 * it and reports a failure to the helper's callback.
 */
package cn.com.e.community.store.location;

/**
 * 计时器辅助类
 * 
 */
final class LocationTimeoutTask implements Runnable {

	LocationTimeoutTask(LocationHelper helper) {
		this.helper = helper;
	}

	private final LocationHelper helper;
	
	@Override
	public final void run() {
		long times = System.currentTimeMillis();
		while (helper.active) {
			if (!helper.locating) {
				helper.active = false;
				continue;
			}
			long new_times = System.currentTimeMillis();
			// The limit is 10000 ms from when run started; once it is reached the flags drop and
			// the loop ends.
			if ((new_times - times) >= 10 * 1000) {
				helper.locating = false;
				helper.active = false;
				if (this.helper.callback != null) {
					LocationResult result = new LocationResult();
					result.setResultCode("-1");
					this.helper.callback.getLocResult(result);
				}
			}
		}
	}
}
