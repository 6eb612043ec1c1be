/*
 * Hands out the IRemoteService proxy once binding connects. bindService2 starts binding through
 * the application context, using the activity's ServiceConnection. setService stores the proxy and
 * wakes every thread waiting in getService, which blocks on this object's monitor while the proxy
 * is null.
 */
package cn.com.e.community.store.engine.service;

import android.content.Context;
import android.content.Intent;

import cn.com.e.community.store.engine.aidl.IRemoteService;
import cn.com.e.community.store.engine.http.HttpRequester;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.application.BaseApplication;

public final class ServiceConnector {

	private IRemoteService iRemoteService;
	
	private AbstractActivity activity;

	public final IRemoteService getService() {
		try {
			synchronized (this) {
				if (iRemoteService == null) {
					// Blocks the calling thread until setService is called. An interrupt is
					// printed, and the current value, possibly null, is returned.
					this.wait();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iRemoteService;
	}

	public final void setService(IRemoteService service) {
		try {
			synchronized (this) {
				this.iRemoteService = service;
				this.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void bindService2(AbstractActivity activity) {
		try {
			// Assigned before binding, so isActive reports true even when bindService throws.
			this.activity = activity;
			// Binds through the application context with the action and this package. The activity
			// supplies the ServiceConnection.
			BaseApplication.getInstance().bindService(new Intent("19eO2OService").setPackage(BaseApplication.getInstance().getPackageName()),activity.getConnection(),Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final boolean isDisconnected(){
		return iRemoteService == null;
	}

	/**
	 * 已发起绑定时为true
	 */
	public final boolean isActive() {
		return activity != null;
	}

	/**
	 * 请求后台服务器的http工具
	 */
	public final HttpRequester getHttpHelper() {
		return HttpRequester.getInstance();
	}

}
