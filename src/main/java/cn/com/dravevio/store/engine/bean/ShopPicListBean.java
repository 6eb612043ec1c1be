/*
 * Parcelable picture entry holding goodsjpic, goodzippic and ismain as strings. writeToParcel
 * writes them in that order, and ShopPicListBeanCreator, its CREATOR, reads them back in the same
 * order.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车 Pic Bean信息
 */
public class ShopPicListBean implements Parcelable
{

	@Override
	public int describeContents()
	{
		return 0;
	}

	String goodsjpic = "";
	String goodzippic = "";
	String ismain = "";
	/**
	 * Parcel locates this creator by the field name CREATOR.
	 */
	public static final Parcelable.Creator<ShopPicListBean> CREATOR = new ShopPicListBeanCreator();
	
	public String getGoodsjpic()
	{
		return goodsjpic;
	}

	public String getGoodzippic()
	{
		return goodzippic;
	}

	public String getIsmain()
	{
		return ismain;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(goodsjpic);
		dest.writeString(goodzippic);
		dest.writeString(ismain);
	}

}
