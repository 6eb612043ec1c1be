/*
 * Rebuilds a BusinessProductDetailSkuList from a Parcel: five result, cart and shop strings, then
 * its SKU list, each read from the position the writer put it in.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessProductDetailSkuListCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessProductDetailSkuList dest = new BusinessProductDetailSkuList();
		dest.resultcode = arg0.readString();
		dest.resultdesc = arg0.readString();
		dest.shopcartcount = arg0.readString();
		dest.shopstatus = arg0.readString();
		dest.shopid = arg0.readString();
		// The SKU list is read last to match its written position, and a list written as null
		// comes back null.
		dest.skulist = arg0.readArrayList(BusinessSkuList.class.getClassLoader());
		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new BusinessProductDetailSkuList[arg0];
	}

}
