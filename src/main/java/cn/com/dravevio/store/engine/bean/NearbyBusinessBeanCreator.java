/*
 * Rebuilds a NearbyBusinessBean from a Parcel: the result code and description strings, then the
 * shop list, whose NearbyBusinessInfoBean elements are resolved through that class's loader.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NearbyBusinessBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		NearbyBusinessBean dest = new NearbyBusinessBean();

		dest.resultcode = arg0.readString();
		dest.resultdesc = arg0.readString();
		dest.shoplist = arg0.readArrayList(NearbyBusinessInfoBean.class.getClassLoader());
		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new NearbyBusinessBean[arg0];
	}

}
