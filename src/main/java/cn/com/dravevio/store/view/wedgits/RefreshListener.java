/*
 * Callback with a single no-argument refresh hook for implementers.
 */
package cn.com.dravevio.store.view.wedgits;

public interface RefreshListener {

	void onRefresh();
}
