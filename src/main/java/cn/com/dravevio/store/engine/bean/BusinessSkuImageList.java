/*
 * Holds one variant image record as three strings, ismain, zipimageurl and imageurl. writeToParcel
 * emits them in that order, and any reader must match it.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSkuImageList implements Parcelable {

	String ismain = "";
	String zipimageurl = "";
	String imageurl = "";

	@Override
	public int describeContents() {
		return 0;
	}

	public String getIsmain() {
		return ismain;
	}

	public String getZipimageurl() {
		return zipimageurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ismain);
		dest.writeString(zipimageurl);
		dest.writeString(imageurl);
	}
	
	public static final Parcelable.Creator<BusinessSkuImageList> CREATOR = 
			new BusinessSkuImageListCreator();
}
