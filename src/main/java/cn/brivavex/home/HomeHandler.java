/*
 * Receives the message that HomeWaiter posts once every home data step is done, opens MainActivity
 * from the splash context and finishes the splash screen; the message content is ignored.
 */
package cn.brivavex.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.e.community.store.view.activity.MainActivity;

final class HomeHandler extends Handler {
	final SplashActivity activity;

	HomeHandler(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.startActivity(new Intent(activity.mContext, MainActivity.class));
		activity.finish();
	}
}
