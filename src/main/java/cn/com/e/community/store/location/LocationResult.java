/*
 * Mutable holder for one location outcome: resultCode "0" with address and coordinates, or "-1"
 * with an optional message. LocationHelper fills and reuses one instance, while the timeout task
 * builds a fresh one that sets only the code, leaving every other field null.
 */
package cn.com.e.community.store.location;

/**
 * <b>功能：</b>地理位置信息模型<br>
 */
public final class LocationResult implements LocationInfo {

	/**
	 * 返回码(错误码，0:成功,-1:失败)
	 */
	private String resultCode;
	
	/**
	 * 返回码描述
	 */
	private String message;

	/**
	 * 纬度(String)
	 */
	private String latitude;

	/**
	 * 经度(String)
	 */
	private String longitude;

	/**
	 * 省份
	 */
	private String province;
	
	/**
	 * 城市
	 */
	private String city;
	
	/**
	 * 县区
	 */
	private String district;
	
	/**
	 * 街道
	 */
	private String street;
	
	/**
	 * 门牌号
	 */
	private String streetNumber;
	
	/**
	 * 地址信息
	 */
	private String addrStr;

	public final String getAddrStr() {
		return addrStr;
	}

	public final void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	/**
	 * Compare with equals against "0" or "-1"; the value is null until setResultCode runs.
	 */
	public final String getResultCode() {
		return resultCode;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Latitude and longitude hold String.valueOf of the SDK's doubles, not parsed numbers.
	 */
	public final String getLatitude() {
		return latitude;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getCity() {
		return city;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getStreet() {
		return street;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}
	
	public final void setStreet(String street) {
		this.street = street;
	}

	public final void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	
	
}
