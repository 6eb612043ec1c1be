/*
 * Receives the network-check result and, only when the network is unavailable, shows a short Toast
 * on the stored Context.
 */
package cn.com.e.community.store.umeng;

import android.content.Context;
import android.widget.Toast;

/**
 * 网络检查结果的回调：网络不可用时提示用户
 */
public final class NotifyCallback {

	final ShowNotifyReceiver receiver;

	final Context context;

	/**
	 * Package-private, so only classes in this package can create it.
	 */
	NotifyCallback(ShowNotifyReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public void onNetworkChecked(boolean available) {
		// An available network produces no feedback.
		if (!available) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
