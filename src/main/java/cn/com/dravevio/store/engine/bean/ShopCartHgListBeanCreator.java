/*
 * Rebuilds a ShopCartHgListBean from a Parcel: eight strings, then the picture list, in the same
 * order writeToParcel writes them. newArray lets Parcel make typed arrays.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopCartHgListBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		ShopCartHgListBean dest = new ShopCartHgListBean();
		dest.goodsid = arg0.readString();
		dest.goodsname = arg0.readString();
		dest.goodssubhead = arg0.readString();
		dest.goodsgg = arg0.readString();
		dest.goodsprice = arg0.readString();
		dest.zkgoodsprice = arg0.readString();
		dest.goodscnt = arg0.readString();
		dest.goodsstatus = arg0.readString();
		// The ShopPicListBean loader resolves each picture's CREATOR.
		dest.piclist = arg0.readArrayList(ShopPicListBean.class
				.getClassLoader());
		return dest;
	}

	@Override
	public final Object[] newArray(int arg0)
	{
		return new ShopCartHgListBean[arg0];
	}

}
