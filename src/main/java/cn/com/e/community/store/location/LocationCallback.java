/*
 * Receives each location outcome, success or failure, as a LocationResult.
 */
package cn.com.e.community.store.location;

/**
 * 定位类回调接口
 * 
 */
public interface LocationCallback {

	void getLocResult(LocationResult result);
}
