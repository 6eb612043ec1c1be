/*
 * Hands each received broadcast to a NotifyCallback, but only through NetworkUtil.checkNetwork, so
 * the network state is checked first.
 */
package cn.com.e.community.store.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.e.community.store.engine.utils.NetworkUtil;

public class ShowNotifyReceiver extends BroadcastReceiver {

	/**
	 * 检查网络状态后交给通知回调处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtil.checkNetwork(context, new NotifyCallback(this, context));
	}

}
