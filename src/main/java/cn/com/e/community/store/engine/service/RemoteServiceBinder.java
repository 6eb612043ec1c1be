/*
 * Binder handed out by RemoteService.onBind. queryMap and release forward to the shared
 * HttpRequester. sendData acts only on its first call: it stores the hardware id and device token
 * on the service and schedules the service's poll task, and the started flag makes later calls do
 * nothing.
 */
package cn.com.e.community.store.engine.service;

import cn.com.e.community.store.engine.aidl.RemoteServiceStub;
import cn.com.e.community.store.engine.http.HttpRequester;
import cn.com.e.community.store.engine.utils.TimerManager;

import java.util.Map;
import java.util.Random;

/**
 * RemoteService的binder
 */
final class RemoteServiceBinder extends RemoteServiceStub {

	final RemoteService service;

	RemoteServiceBinder(RemoteService service) {
		this.service = service;
	}

	@Override
	public final Map<String, String> queryMap(String method, String url,
			String param) {
		return HttpRequester.getInstance().post(method, param);
	}

	@Override
	public final void release() {
		HttpRequester.getInstance().shutdown2();
	}

	@Override
	public final void sendData(String hardwareId,String deviceToken) {
		if (!service.started) {
			service.hardwareId = hardwareId;
			service.deviceToken = deviceToken;
			Random random = new Random();
			// Gives a period of 30 to 59 minutes, since nextInt(30) yields 0–29 and 30 is added.
			// For example, t = 45 gives 2,700,000 ms.
			int t = (random.nextInt(30) + 30);
			TimerManager.getInstance().scheduleRepeating(service.pollTask,t * 60 * 1000);
			service.started = true;
		}
	}

}
