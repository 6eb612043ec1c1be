/*
 * Rebuilds a BusinessGoodsBean from a Parcel by reading fifteen strings and then a category list
 * into its fields. Parcel reads are positional, so this order has to match the order in which the
 * bean wrote them.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessGoodsBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessGoodsBean dest = new BusinessGoodsBean();
		dest.resultcode = arg0.readString();
		dest.resultdesc = arg0.readString();
		dest.shopid = arg0.readString();
		dest.shopname = arg0.readString();
		dest.workprice = arg0.readString();
		dest.yfprice = arg0.readString();
		dest.yffreeeprice = arg0.readString();
		dest.shopimageurl = arg0.readString();
		dest.logourl = arg0.readString();
		dest.shopstatus = arg0.readString();
		dest.servicetime = arg0.readString();
		dest.address = arg0.readString();
		dest.tel = arg0.readString();
		dest.shopcartcount = arg0.readString();
		dest.shopcartprice = arg0.readString();
		// The class loader lets the Parcel find each category element's creator; a list that was
		// written as null comes back null.
		dest.catelist = arg0.readArrayList( BusinessGoodsCateList.class.getClassLoader());

		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		// Lets Parcel allocate typed arrays of the bean with the requested length.
		return new BusinessGoodsBean[arg0];
	}

}
