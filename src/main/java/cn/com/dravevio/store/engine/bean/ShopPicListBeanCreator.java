/*
 * Rebuilds a ShopPicListBean from three Parcel strings in the order writeToParcel wrote them, and
 * newArray gives Parcel typed arrays.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopPicListBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		ShopPicListBean dest = new ShopPicListBean();
		dest.goodsjpic = arg0.readString();
		dest.goodzippic = arg0.readString();
		dest.ismain = arg0.readString();
		return dest;
	}

	@Override
	public final Object[] newArray(int arg0)
	{
		return new ShopPicListBean[arg0];
	}

}
