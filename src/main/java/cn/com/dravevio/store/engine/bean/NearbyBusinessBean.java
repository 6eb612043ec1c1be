/*
 * Wraps a nearby-shops response: a result code, a description and a list of shop summaries,
 * written to a parcel in that order.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NearbyBusinessBean implements Parcelable {

	String resultcode = "";
	String resultdesc = "";
	ArrayList<NearbyBusinessInfoBean> shoplist = new ArrayList<NearbyBusinessInfoBean>();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultcode);
		dest.writeString(resultdesc);
		// Each shop summary goes through writeValue, which stores its class name before the
		// summary's own fields.
		dest.writeList(shoplist);
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public ArrayList<NearbyBusinessInfoBean> getShoplist() {
		return shoplist;
	}
	
	public static final Parcelable.Creator<NearbyBusinessBean> CREATOR = 
			new NearbyBusinessBeanCreator();

}
