/*
 * Declares the three calls a bound service exposes across processes: a map query, a release call
 * and a data send. Each can throw RemoteException.
 */
package cn.com.e.community.store.engine.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * 服务接口描述文件
 * 
 */
public interface IRemoteService extends IInterface {
	public Map queryMap(String url, String userName, String reqName) throws RemoteException;
	public void release() throws RemoteException;
	public void sendData(String phoneNumber, String content) throws RemoteException;
}
