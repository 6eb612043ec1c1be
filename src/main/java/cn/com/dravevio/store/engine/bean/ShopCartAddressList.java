/*
 * Holds one delivery address record as eighteen private strings that default to empty and have
 * getters only. The record covers status, receiver and phone; id and name pairs for province,
 * city, district, zone and biotope; addrid and addr; jd, wd and scopetype.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartAddressList implements Parcelable {

	/**
	 * Each id field is paired with a name field for the same level, for example provinceid with
	 * provincename, and the getters return the stored values unchanged.
	 */
	private String status = "";
	private String phone = "";
	private String receiver = "";
	private String zoneid = "";
	private String zonename = "";
	private String districtid = "";
	private String districtname = "";
	private String provinceid = "";
	private String provincename = "";
	private String cityid = "";
	private String cityname = "";
	private String addrid = "";
	private String addr = "";
	private String biotopeid = "";
	private String biotopename = "";
	private String jd = "";
	private String wd = "";
	private String scopetype = "";
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public String getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getZoneid() {
		return zoneid;
	}

	public String getZonename() {
		return zonename;
	}

	public String getDistrictid() {
		return districtid;
	}

	public String getDistrictname() {
		return districtname;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getAddrid() {
		return addrid;
	}

	public String getAddr() {
		return addr;
	}

	public String getBiotopeid() {
		return biotopeid;
	}

	public String getBiotopename() {
		return biotopename;
	}

	public String getJd() {
		return jd;
	}

	public String getWd() {
		return wd;
	}

	public String getScopetype() {
		return scopetype;
	}
	
}
