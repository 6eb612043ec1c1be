/*
 * Carries one shop's goods response: result code and description, shop details, prices as strings,
 * cart count and total, and a list of categories that each hold products. It is parcelable, so
 * Android components can pass it between them. writeToParcel flattens the strings in a fixed order
 * and then the category list, and CREATOR is the factory Android uses to rebuild the bean.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessGoodsBean implements Parcelable {

	/**
	 * Fields are package-private with empty-string defaults, so code in this package can fill them
	 * directly, and unset values read as empty rather than null.
	 */
	String resultcode = "";
	String resultdesc = "";
	String shopid = "";
	String shopname = "";
	String workprice = "";
	String yfprice = "";
	String yffreeeprice = "";
	String shopimageurl = "";
	String logourl = "";
	String shopstatus = "";
	String servicetime = "";
	String address = "";
	String tel = "";
	String shopcartcount = "";
	String shopcartprice = "";
	ArrayList<BusinessGoodsCateList> catelist = new ArrayList<BusinessGoodsCateList>();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getWorkprice() {
		return workprice;
	}

	public String getYfprice() {
		return yfprice;
	}

	public String getYffreeeprice() {
		return yffreeeprice;
	}

	public String getShopimageurl() {
		return shopimageurl;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getShopstatus() {
		return shopstatus;
	}

	public String getServicetime() {
		return servicetime;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getShopcartcount() {
		return shopcartcount;
	}

	public String getShopcartprice() {
		return shopcartprice;
	}

	public ArrayList<BusinessGoodsCateList> getCatelist() {
		return catelist;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the parcel layout: a reader must consume these fifteen strings and then
		// the list in exactly this order, or every later field shifts.
		dest.writeString(resultcode);
		dest.writeString(resultdesc);
		dest.writeString(shopid);
		dest.writeString(shopname);
		dest.writeString(workprice);
		dest.writeString(yfprice);
		dest.writeString(yffreeeprice);
		dest.writeString(shopimageurl);
		dest.writeString(logourl);
		dest.writeString(shopstatus);
		dest.writeString(servicetime);
		dest.writeString(address);
		dest.writeString(tel);
		dest.writeString(shopcartcount);
		dest.writeString(shopcartprice);
		// writeList passes each category to writeValue, which stores its class name before its
		// fields, so every element must itself be parcelable.
		dest.writeList(catelist);
	}
	
	public static final Parcelable.Creator<BusinessGoodsBean> CREATOR = 
			new BusinessGoodsBeanCreator();
}
