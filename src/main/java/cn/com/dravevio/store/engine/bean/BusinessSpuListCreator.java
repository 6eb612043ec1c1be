/*
 * Rebuilds a BusinessSpuList from a Parcel (the name, price and image URL strings, then its SKU
 * list) in the order they were written, and newArray supplies typed arrays.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessSpuListCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessSpuList dest = new BusinessSpuList();
		dest.spuname = arg0.readString();
		dest.price = arg0.readString();
		dest.spuimageurl = arg0.readString();
		dest.skulist = arg0.readArrayList( BusinessSkuList.class.getClassLoader());
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new BusinessSpuList[arg0];
	}

}
