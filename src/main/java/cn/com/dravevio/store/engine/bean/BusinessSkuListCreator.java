/*
 * Rebuilds a BusinessSkuList from a Parcel: seven strings for id, name, spec, status, the two
 * prices and cart count, then its image list. Reads are positional, so reordering any line shifts
 * every later field into the wrong slot.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessSkuListCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessSkuList dest = new BusinessSkuList();
		dest.skuid = arg0.readString();
		dest.skuname = arg0.readString();
		dest.spec = arg0.readString();
		dest.status = arg0.readString();
		dest.saleprice = arg0.readString();
		dest.storeprice = arg0.readString();
		dest.cartcount = arg0.readString();

		// The image list elements are resolved through the BusinessSkuImageList class loader.
		dest.skuimagelist = arg0.readArrayList(BusinessSkuImageList.class.getClassLoader());

		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new BusinessSkuList[arg0];
	}

}
