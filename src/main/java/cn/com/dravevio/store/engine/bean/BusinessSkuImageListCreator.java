/*
 * Rebuilds a BusinessSkuImageList from three Parcel strings, read in their written order, and
 * newArray lets Parcel build typed arrays of it.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessSkuImageListCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessSkuImageList dest = new BusinessSkuImageList();
		dest.ismain = arg0.readString();
		dest.zipimageurl = arg0.readString();
		dest.imageurl = arg0.readString();
		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new BusinessSkuImageList [arg0];
	}

}
