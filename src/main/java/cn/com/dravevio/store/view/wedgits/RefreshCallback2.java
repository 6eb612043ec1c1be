/*
 * Callback with a single no-argument refresh method.
 */
package cn.com.dravevio.store.view.wedgits;

/**
 * Refresh callback
 */
public interface RefreshCallback2 {

    void onRefresh();

}
