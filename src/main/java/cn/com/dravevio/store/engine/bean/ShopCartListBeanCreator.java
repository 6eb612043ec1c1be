/*
 * Rebuilds a ShopCartListBean by reading eleven strings and then the picture list, in
 * writeToParcel's order. Any mismatch shifts every later field into the wrong slot.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopCartListBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		ShopCartListBean dest = new ShopCartListBean();
		dest.goodsid = arg0.readString();
		dest.gtype = arg0.readString();
		dest.validdate = arg0.readString();
		dest.goodsname = arg0.readString();
		dest.goodssubhead = arg0.readString();
		dest.goodsgg = arg0.readString();
		dest.goodsprice = arg0.readString();
		dest.zkgoodsprice = arg0.readString();
		dest.goodscnt = arg0.readString();
		dest.goodsallprice = arg0.readString();
		dest.goodsstatus = arg0.readString();
		// The ShopPicListBean loader lets Parcel find the CREATOR of the picture elements.
		dest.piclist = arg0.readArrayList(ShopPicListBean.class
				.getClassLoader());
		return dest;
	}

	@Override
	public final Object[] newArray(int arg0)
	{
		return new ShopCartListBean[arg0];
	}

}
