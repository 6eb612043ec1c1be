/*
 * Passes a remote service binder from the binding side to any thread that needs it. getService19e
 * blocks on this object's monitor until setService19e stores a service and calls notifyAll.
 * bindService records the activity whose connection is used, and finishService later reads that
 * connection, so binding must come before finishing.
 */
package cn.com.e.community.store.engine.service;

import android.app.Service;
import android.content.Intent;

import cn.com.e.community.store.engine.aidl.IRemoteService;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.application.BaseApplication;

public class ServiceManager {
	private IRemoteService service19e;
	private AbstractActivity abstractActivity;
	/**
	 * 获取服务对象，如果服务对象为空则调用wait方法，直至服务创建成功呼叫notifyAll()方法
	 * @return IRemoteService
	 */
	public IRemoteService getService19e() {
		// Do not call this on the main thread: it waits with no timeout until a service is set. An
		// interrupt is printed, and the current value, possibly null, is returned.
		try {
			synchronized (this) {
				if(service19e==null){
					wait();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return service19e;
	}
	/**
	 * 获取服务对象是否为空
	 * @return boolean
	 */
	public boolean serviceIsNull() {
		return service19e==null;
	}
	/**
	 * 设置服务对象，然后呼叫notifyAll（）方法唤醒等待的线程
	 * @param service
	 */
	public void setService19e(IRemoteService service) {
		try {
			synchronized (this) {
				// Storing and notifying under the same lock as the wait means a thread already
				// waiting cannot miss the wake-up.
				this.service19e=service;
				notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 启动服务程序
	 */
	public void startService(){
		try {
			// Setting the package on the action-based Intent limits the start to this app's own
			// package.
			BaseApplication.getInstance().startService(new Intent("19eO2OService").setPackage(BaseApplication.getInstance().getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 启动服务程序并绑定
	 * @param abstractActivity
	 */
	public void bindService(AbstractActivity abstractActivity){
		try {
			this.abstractActivity=abstractActivity;
			// BIND_AUTO_CREATE creates the service if it is not running; the ServiceConnection
			// used is the one the activity supplies.
			BaseApplication.getInstance().bindService(new Intent("19eO2OService").setPackage(BaseApplication.getInstance().getPackageName()),
					abstractActivity.getConnection(),Service.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 关闭服务程序
	 */
	public void finishService(){
		try {
			// Unbinds and stops only after a service has been received; it reads the activity
			// stored by bindService, and any exception from that is printed and ignored.
			if(service19e!=null && abstractActivity.getConnection()!=null){
				BaseApplication.getInstance().unbindService(abstractActivity.getConnection());
				BaseApplication.getInstance().stopService(new Intent("19eO2OService").setPackage(BaseApplication.getInstance().getPackageName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
