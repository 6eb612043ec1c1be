/*
 * Starts RemoteService each time this receiver gets a broadcast, after logging a line. The
 * intent's action is never checked, so every broadcast routed here starts the service.
 */
package cn.com.e.community.store.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.e.community.store.engine.service.RemoteService;

public class BootCompletedRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("BootCompletedRecevier", "送到家网络服务启动");
		context.startService(new Intent(context, RemoteService.class));
		
		Handler handler = new Handler(Looper.getMainLooper());
	}

}
