/*
 * Rebuilds a ShopListBean from a Parcel by reading thirteen strings and then cartlist and
 * hggoodslist, matching writeToParcel's order.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopListBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		ShopListBean dest = new ShopListBean();
		dest.shoptype = arg0.readString();
		dest.shopstatus = arg0.readString();
		dest.shopid = arg0.readString();
		dest.shopname = arg0.readString();
		dest.servicetime = arg0.readString();
		dest.workprice = arg0.readString();
		dest.upperlimitprice = arg0.readString();
		dest.yunfee = arg0.readString();
		dest.yunfeedesc = arg0.readString();
		dest.redemptfullprice = arg0.readString();
		dest.redemptgoodsprice = arg0.readString();
		dest.cartcnt = arg0.readString();
		dest.shoplogo = arg0.readString();
		// Both lists use the ShopCartListBean loader. The first read fills cartlist and the second
		// fills hggoodslist, because writeToParcel writes them in that order.
		dest.cartlist = arg0.readArrayList(ShopCartListBean.class
				.getClassLoader());
		dest.hggoodslist = arg0.readArrayList(ShopCartListBean.class
				.getClassLoader());
		return dest;
	}

	@Override
	public final Object[] newArray(int arg0)
	{
		return new ShopListBean[arg0];
	}

}
