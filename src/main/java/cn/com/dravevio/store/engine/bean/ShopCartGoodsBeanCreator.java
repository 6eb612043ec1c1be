/*
 * Reads a ShopCartGoodsBean back from a Parcel in exactly the order its writeToParcel wrote it:
 * twelve strings, then the shop list. Adding or moving a field means changing both sides together.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopCartGoodsBeanCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		ShopCartGoodsBean dest = new ShopCartGoodsBean();
		dest.resultcode = arg0.readString();
		dest.resultdesc = arg0.readString();
		dest.totalcartcnt = arg0.readString();
		dest.sqid = arg0.readString();
		dest.sqname = arg0.readString();
		dest.area19ejc = arg0.readString();
		dest.provinceid = arg0.readString();
		dest.provincename = arg0.readString();
		dest.cityid = arg0.readString();
		dest.cityname = arg0.readString();
		dest.districtid = arg0.readString();
		dest.districtname = arg0.readString();
		// The ShopListBean loader lets Parcel find each shop element's CREATOR.
		dest.shoplist = arg0.readArrayList(ShopListBean.class.getClassLoader());
		return dest;
	}

	@Override
	public final Object[] newArray(int arg0)
	{
		return new ShopCartGoodsBean[arg0];
	}

}
