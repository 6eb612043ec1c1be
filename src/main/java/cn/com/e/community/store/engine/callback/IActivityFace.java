/*
 * Lets an object expose and replace the ServiceConnection it holds for a bound service.
 */
package cn.com.e.community.store.engine.callback;

import android.content.ServiceConnection;

public interface IActivityFace {

    ServiceConnection getConnection();

    void setConnection(ServiceConnection connection);

}
