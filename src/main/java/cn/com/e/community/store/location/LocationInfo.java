/*
 * Exposes a position as latitude and longitude strings, leaving any parsing to callers.
 */
package cn.com.e.community.store.location;

/**
 * 定位得到的经纬度
 */
public interface LocationInfo {

	String getLatitude();

	String getLongitude();
}
