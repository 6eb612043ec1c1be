/*
 * Holds a product-detail response: result code and description, cart count, shop status, shop id
 * and the product's variants. It parcels the five strings and then the variant list in declaration
 * order. Its Creator is available both as the CREATOR field and through getCreator.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessProductDetailSkuList implements Parcelable {

	String resultcode = "";
	String resultdesc = "";
	String shopcartcount = "";
	String shopstatus = "";
	String shopid = "";
	ArrayList<BusinessSkuList> skulist = new ArrayList<BusinessSkuList>();
	
	/**
	 * Returns the static field declared at the end of the class. Class initialization completes
	 * before a static method runs, so the value is already set when this returns.
	 */
	public static Parcelable.Creator<BusinessProductDetailSkuList> getCreator() {
		return CREATOR;
	}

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

	public String getShopcartcount() {
		return shopcartcount;
	}

	public String getShopstatus() {
		return shopstatus;
	}

	public String getShopid() {
		return shopid;
	}

	public ArrayList<BusinessSkuList> getSkulist() {
		return skulist;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultcode);
		dest.writeString(resultdesc);
		dest.writeString(shopcartcount);
		dest.writeString(shopstatus);
		dest.writeString(shopid);
		dest.writeList(skulist);
	}
	
	public static final Parcelable.Creator<BusinessProductDetailSkuList> CREATOR = 
			new BusinessProductDetailSkuListCreator();
	
}
