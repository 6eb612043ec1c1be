/*
 * Rebuilds a NearbyBusinessInfoBean from eleven Parcel strings covering shop id and name, the
 * work, yf and yffree fields, logo, status, level and sale count. Parcel reads are positional, so
 * this order must stay identical to the bean's write order.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NearbyBusinessInfoBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		NearbyBusinessInfoBean dest = new NearbyBusinessInfoBean();

		dest.shopid = arg0.readString();
		dest.shopname = arg0.readString();
		dest.workdesc = arg0.readString();
		dest.workprice = arg0.readString();
		dest.yfprice = arg0.readString();
		dest.yffreedesc = arg0.readString();
		dest.yffreeeprice = arg0.readString();
		dest.logourl = arg0.readString();
		dest.shopstatus = arg0.readString();
		dest.level = arg0.readString();
		dest.salecount = arg0.readString();
		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new NearbyBusinessInfoBean[arg0];
	}
	

}
