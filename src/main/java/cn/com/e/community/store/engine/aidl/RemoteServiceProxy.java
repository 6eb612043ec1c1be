/*
 * Client side of the binder interface. Each method packs its arguments into a Parcel, sends it to
 * the remote binder with the matching transaction code and unpacks the reply.
 * RemoteServiceStub.asInterface creates it when the binder has no local implementation, and its
 * write order must mirror what RemoteServiceStub.onTransact reads.
 */
package cn.com.e.community.store.engine.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 远程调用客户代理类
 * 
 */
final class RemoteServiceProxy implements IRemoteService {
	
	private IBinder remote;
	
	RemoteServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final Map queryMap(String url, String userName, String reqName) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Map _result;
        try {
            // The token must equal the descriptor the stub checks with enforceInterface; on a
            // mismatch the stub throws SecurityException.
            _data.writeInterfaceToken("cn.com.e.community.store.engine.aidl.Service19e");
            _data.writeString(url);
            _data.writeString(userName);
            _data.writeString(reqName);
            this.remote.transact(RemoteServiceStub.TRANSACTION_queryMap, _data, _reply, 0);
            // readException rethrows any exception the service reported before the result is read,
            // so a failed call does not reach the map read.
            _reply.readException();
            // The proxy's own class loader is used to rebuild map values, so value classes must be
            // loadable from it.
            _result = _reply.readHashMap(this.getClass().getClassLoader());
        } finally {
            // Both parcels are recycled in finally, so they go back to the pool even when transact
            // throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
	}

	@Override
	public final void release() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
        	_data.writeInterfaceToken("cn.com.e.community.store.engine.aidl.Service19e");
            this.remote.transact(RemoteServiceStub.TRANSACTION_release, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}

	@Override
	public final void sendData(String phoneNumber, String content) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
        	_data.writeInterfaceToken("cn.com.e.community.store.engine.aidl.Service19e");
        	_data.writeString(phoneNumber);
        	_data.writeString(content);
            this.remote.transact(RemoteServiceStub.TRANSACTION_sendData, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}
}
