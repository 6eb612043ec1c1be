// Stand-in for the Baidu location SDK (not served by any registry): one location result.
package com.baidu.location;

public class BDLocation {
    /** getLocType() of a network fix. */
    public static final int TypeNetWorkLocation = 161;
    /** getLocType() when no fix could be had. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final String addrStr;

    /**
     * Unlike the Baidu SDK's BDLocation, which has a public constructor and setters, this stub is
     * built only inside its package and then never changes.
     */
    BDLocation(int locType, double latitude, double longitude, String province, String city, String district,
               String street, String streetNumber, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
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

    public String getAddrStr() {
        return addrStr;
    }
}
