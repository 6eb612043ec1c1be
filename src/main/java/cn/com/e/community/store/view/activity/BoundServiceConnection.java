/*
 * Connects Android service binding to the activity. On connect it wraps the binder with
 * RemoteServiceStub.asInterface and hands it to activity.serviceHelper, and on disconnect it
 * clears it. Both run while holding activity.lock, so the helper's service changes under one
 * monitor.
 */
package cn.com.e.community.store.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.e.community.store.engine.aidl.IRemoteService;
import cn.com.e.community.store.engine.aidl.RemoteServiceStub;

final class BoundServiceConnection implements ServiceConnection {
    final AbstractActivity activity;

    BoundServiceConnection(AbstractActivity abstractActivity) {
        activity = abstractActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            synchronized (activity.lock) {
                // The binder is stored only while the helper still reports active. Any exception
                // from wrapping or storing is printed and swallowed.
                if (activity.serviceHelper.isActive()) {
                    activity.serviceHelper.setService(RemoteServiceStub.asInterface(service));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (activity.lock) {
            activity.serviceHelper.setService((IRemoteService) null);
        }
    }
}
