/*
 * Parcelable cart line holding goodsid, gtype, validdate, goodsname, goodssubhead, goodsgg,
 * goodsprice, zkgoodsprice, goodscnt, goodsallprice and goodsstatus as strings, plus a
 * ShopPicListBean list. writeToParcel and ShopCartListBeanCreator share one fixed field order:
 * eleven strings, then the list. Values stay strings as received, so goodsallprice is not
 * recomputed from goodsprice and goodscnt here.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 购物车商品信息bean
 */
public class ShopCartListBean implements Parcelable
{

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	String goodsid = "";
	String gtype = "";
	String validdate = "";
	String goodsname = "";
	String goodssubhead = "";
	String goodsgg = "";
	String goodsprice = "";
	String zkgoodsprice = "";
	String goodscnt = "";
	String goodsallprice = "";
	String goodsstatus = "";
	ArrayList<ShopPicListBean> piclist = new ArrayList<ShopPicListBean>();
	
	/**
	 * Parcel finds the unparceling logic through this public static CREATOR.
	 */
	public static final Parcelable.Creator<ShopCartListBean> CREATOR = new ShopCartListBeanCreator();
	
	public String getGoodsallprice()
	{
		return goodsallprice;
	}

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

	public String getGtype()
	{
		return gtype;
	}

	public ArrayList<ShopPicListBean> getPiclist()
	{
		// Returns the live list.
		return piclist;
	}

	public String getValiddate()
	{
		return validdate;
	}

	public String getZkgoodsprice()
	{
		return zkgoodsprice;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(goodsid);
		dest.writeString(gtype);
		dest.writeString(validdate);
		
		dest.writeString(goodsname);
		dest.writeString(goodssubhead);
		dest.writeString(goodsgg);
		
		dest.writeString(goodsprice);
		dest.writeString(zkgoodsprice);
		dest.writeString(goodscnt);
		
		dest.writeString(goodsallprice);
		dest.writeString(goodsstatus);
		// The list is written last, matching the creator, which reads it after the eleven strings.
		dest.writeList(piclist);
	}

}
