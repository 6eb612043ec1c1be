/*
 * Describes one product variant: id, name, spec, status, sale and store prices, cart count and its
 * images. Prices and counts stay strings, so callers must parse them before doing arithmetic.
 * writeToParcel emits the seven strings and then the image list, and the Creator is reachable both
 * as CREATOR and via getCreator.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessSkuList implements Parcelable {

	String skuid = "";
	String skuname = "";
	String spec = "";
	String status = "";
	String saleprice = "";
	String storeprice = "";
	String cartcount = "";
	ArrayList<BusinessSkuImageList> skuimagelist = new ArrayList<BusinessSkuImageList>(); 
	
	public static Parcelable.Creator<BusinessSkuList> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSkuid() {
		return skuid;
	}

	public String getSkuname() {
		return skuname;
	}

	public String getSpec() {
		return spec;
	}

	public String getStatus() {
		return status;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getStoreprice() {
		return storeprice;
	}

	public String getCartcount() {
		return cartcount;
	}

	public ArrayList<BusinessSkuImageList> getSkuimagelist() {
		return skuimagelist;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(skuid);
		dest.writeString(skuname);
		dest.writeString(spec);
		dest.writeString(status);
		dest.writeString(saleprice);
		dest.writeString(storeprice);
		dest.writeString(cartcount);
		// The image list goes last, so a reader must take all seven strings first.
		dest.writeList(skuimagelist);
	}
	
	public static final Parcelable.Creator<BusinessSkuList> CREATOR = 
			new BusinessSkuListCreator();
}
