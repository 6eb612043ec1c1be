/*
 * Holds an address-list response: a result code, a description and a list of address entries.
 * Fields start as empty strings and an empty list, so a new instance returns empty values rather
 * than null.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AllUserAddrBean implements Parcelable {

	private String resultcode = "";
	private String resultdesc = "";
	private List<ShopCartAddressList> addresslist = new ArrayList<ShopCartAddressList>();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	/**
	 * Returns the bean's own list, so a caller that changes it changes this bean.
	 */
	public List<ShopCartAddressList> getAddresslist() {
		return addresslist;
	}
	
}
