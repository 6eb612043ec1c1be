/*
 * Server side of the binder interface. A service subclasses it and implements the three methods,
 * and onTransact decodes incoming calls and dispatches them to those implementations. The
 * constructor registers this object under the descriptor, so asInterface returns it directly to
 * same-process callers. Other callers get a RemoteServiceProxy that reaches onTransact through the
 * binder.
 */
package cn.com.e.community.store.engine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 远程调用服务实现类
 * 
 */
public abstract class RemoteServiceStub extends Binder implements IRemoteService {

	public RemoteServiceStub() {
		this.attachInterface(this, "cn.com.e.community.store.engine.aidl.Service19e");
	}
	
	/**
	 * Cast an IBinder object into an IRemoteService
	 * interface, generating a proxy if needed.
	 */
	public static IRemoteService asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("cn.com.e.community.store.engine.aidl.Service19e");
		// queryLocalInterface returns the attached stub only where it was created; elsewhere the
		// result is null and the call falls through to a proxy.
		if (((iin != null) && (iin instanceof IRemoteService))) {
			return ((IRemoteService)iin);
		}
		return new RemoteServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("cn.com.e.community.store.engine.aidl.Service19e");
			return true;
		}
		
		case TRANSACTION_queryMap: {
			// Arguments are read in the order the proxy wrote them: url, userName, reqName.
			data.enforceInterface("cn.com.e.community.store.engine.aidl.Service19e");
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			String _arg2;
			_arg2 = data.readString();
			Map _result = this.queryMap(_arg0, _arg1, _arg2);
			reply.writeNoException();
			// writeNoException goes first, so the proxy's readException finds a clear status
			// before the map.
			reply.writeMap(_result);
			return true;
		}
		
		case TRANSACTION_release: {
			data.enforceInterface("cn.com.e.community.store.engine.aidl.Service19e");
			this.release();
			reply.writeNoException();
			return true;
		}
		
		case TRANSACTION_sendData: {
			data.enforceInterface("cn.com.e.community.store.engine.aidl.Service19e");
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			this.sendData(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		
		default:
			break;
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION, and the proxy uses these same constants, so
	 * renumbering them changes which method a call reaches.
	 */
	static final int TRANSACTION_queryMap = (IBinder.FIRST_CALL_TRANSACTION);
	
	static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 1);
	
	static final int TRANSACTION_sendData = (IBinder.FIRST_CALL_TRANSACTION + 2);
}
