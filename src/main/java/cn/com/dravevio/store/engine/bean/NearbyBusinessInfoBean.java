/*
 * Summarizes one nearby shop as eleven strings, including prices, status, level and sale count,
 * and parcels them in declaration order. Numeric-looking values such as prices and sale count are
 * kept as text.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NearbyBusinessInfoBean implements Parcelable {

	String shopid = "";
	String shopname = "";
	String workdesc = "";
	String workprice = "";
	String yfprice = "";
	String yffreedesc = "";
	String yffreeeprice = "";
	String logourl = "";
	String shopstatus = "";
	String level = "";
	String salecount = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These eleven writes define the parcel layout. A new field must be added here and in the
		// matching reader at the same position, or later fields read the wrong values.
		dest.writeString(shopid);
		dest.writeString(shopname);
		dest.writeString(workdesc);
		dest.writeString(workprice);
		dest.writeString(yfprice);
		dest.writeString(yffreedesc);
		dest.writeString(yffreeeprice);
		dest.writeString(logourl);
		dest.writeString(shopstatus);
		dest.writeString(level);
		dest.writeString(salecount);
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getWorkdesc() {
		return workdesc;
	}

	public String getWorkprice() {
		return workprice;
	}

	public String getYfprice() {
		return yfprice;
	}

	public String getYffreedesc() {
		return yffreedesc;
	}

	public String getYffreeeprice() {
		return yffreeeprice;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getShopstatus() {
		return shopstatus;
	}

	public String getLevel() {
		return level;
	}

	public String getSalecount() {
		return salecount;
	}

	public static final Parcelable.Creator<NearbyBusinessInfoBean> CREATOR = 
			new NearbyBusinessInfoBeanCreator();

}
