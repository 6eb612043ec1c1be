/*
 * Represents one goods category: its id, its name and the products in it. It is flattened to a
 * parcel as the two strings and then the product list.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessGoodsCateList implements Parcelable {

	String cateid = "";
	String catename = "";
	ArrayList<BusinessSpuList> spulist = new ArrayList<BusinessSpuList>();
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getCateid() {
		return cateid;
	}

	public String getCatename() {
		return catename;
	}

	public ArrayList<BusinessSpuList> getSpulist() {
		return spulist;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cateid);
		dest.writeString(catename);
		// Each product is written through its own writeToParcel, so the nesting carries down to
		// variants and images.
		dest.writeList(spulist);
	}
	
	public static final Parcelable.Creator<BusinessGoodsCateList> CREATOR = 
			new BusinessGoodsCateListCreator();

}
