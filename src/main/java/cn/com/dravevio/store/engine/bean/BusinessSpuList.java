/*
 * Groups variants under one product name, with a display price and an image URL. It is parceled as
 * three strings followed by the variant list.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessSpuList implements Parcelable {

	String spuname = "";
	String price = "";
	String spuimageurl = "";
	/**
	 * Each element is a full variant with its own image list, so parceling one product nests three
	 * levels deep: product, variant, image.
	 */
	ArrayList<BusinessSkuList> skulist = new ArrayList<BusinessSkuList>();
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getSpuname() {
		return spuname;
	}

	public String getPrice() {
		return price;
	}

	public String getSpuimageurl() {
		return spuimageurl;
	}

	public ArrayList<BusinessSkuList> getSkulist() {
		return skulist;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(spuname);
		dest.writeString(price);
		dest.writeString(spuimageurl);
		dest.writeList(skulist);
	}
	
	public static final Parcelable.Creator<BusinessSpuList> CREATOR = 
			new BusinessSpuListCreator();

}
