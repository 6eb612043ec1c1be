/*
 * Parcelable goods entry holding goodsid, goodsname, goodssubhead, goodsgg, goodsprice,
 * zkgoodsprice, goodscnt and goodsstatus as strings, plus a picture list. writeToParcel writes
 * them in a fixed order, and ShopCartHgListBeanCreator, its CREATOR, reads them back in that
 * order. Counts and prices are kept as strings, so any arithmetic must parse them first.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopCartHgListBean implements Parcelable
{

	@Override
	public int describeContents()
	{
		// Returns 0 because the contents hold no file descriptors.
		return 0;
	}
	
	String goodsid = "";
	String goodsname = "";
	String goodssubhead = "";
	String goodsgg = "";
	String goodsprice = "";
	String zkgoodsprice = "";
	String goodscnt = "";
	String goodsstatus = "";
	ArrayList<ShopPicListBean>  piclist = new ArrayList<ShopPicListBean>();
	
	public static final Parcelable.Creator<ShopCartHgListBean> CREATOR = new ShopCartHgListBeanCreator();
	
	public String getGoodscnt()
	{
		return goodscnt;
	}

	public String getGoodsgg()
	{
		return goodsgg;
	}

	public String getGoodsid()
	{
		return goodsid;
	}

	public String getGoodsname()
	{
		return goodsname;
	}

	public String getGoodsprice()
	{
		return goodsprice;
	}

	public String getGoodsstatus()
	{
		return goodsstatus;
	}

	public String getGoodssubhead()
	{
		return goodssubhead;
	}

	public ArrayList<ShopPicListBean> getPiclist()
	{
		// Returns the backing list itself.
		return piclist;
	}

	public String getZkgoodsprice()
	{
		return zkgoodsprice;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(goodsid);
		dest.writeString(goodsname);
		dest.writeString(goodssubhead);
		dest.writeString(goodsgg);
		dest.writeString(goodsprice);
		dest.writeString(zkgoodsprice);
		dest.writeString(goodscnt);
		dest.writeString(goodsstatus);
		// The pictures go last, and each ShopPicListBean is written through its own writeToParcel.
		dest.writeList(piclist);
		
	}

}
