/*
 * Plain value object that location.LocationManager fills through its package-private fields and
 * callers read through getters. getCode is another name for getResultCode.
 */
package cn.brivavex.c.sdj.location;

/**
 * 定位结果: 返回码"0"成功, "-1"失败; 成功时有经纬度和(能解析时)地址, 未知的地址项为""
 */
public class LocationResult {
    /**
     * Starts as the failure code, so a result left untouched reports failure.
     */
    String resultCode = "-1";
    String latitude = "";
    String longitude = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNumber = "";

    public String getResultCode() {
        return resultCode;
    }

    public String getCode() {
        return getResultCode();
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
