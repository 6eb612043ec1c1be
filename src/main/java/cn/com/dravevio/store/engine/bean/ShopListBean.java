/*
 * Parcelable per-shop cart entry: shoptype, shopstatus, shopid, shopname, servicetime, workprice,
 * upperlimitprice, yunfee, yunfeedesc, the two redempt prices, cartcnt and shoplogo, plus two
 * ShopCartListBean lists, cartlist and hggoodslist. writeToParcel writes the thirteen strings and
 * then the two lists, and ShopListBeanCreator, as CREATOR, reads them back in that order. Nested
 * cart lines and their pictures are flattened recursively through writeList.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 购物车Bean信息
 */
public class ShopListBean implements Parcelable
{

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	String shoptype = "";
	String shopstatus = "";
	String shopid = "";
	String shopname = "";
	String servicetime = "";
	String workprice = "";
	String upperlimitprice = "";
	String yunfee = "";
	String yunfeedesc = "";
	String redemptfullprice = "";
	String redemptgoodsprice = "";
	String cartcnt = "";
	String shoplogo = "";
	ArrayList<ShopCartListBean> cartlist = new ArrayList<ShopCartListBean>();
	/**
	 * This list holds the same element type as cartlist, so both lists unparcel through the
	 * ShopCartListBean loader.
	 */
	ArrayList<ShopCartListBean> hggoodslist = new ArrayList<ShopCartListBean>();
	
	public static final Parcelable.Creator<ShopListBean> CREATOR = new ShopListBeanCreator();
	
	public String getCartcnt()
	{
		return cartcnt;
	}

	public ArrayList<ShopCartListBean> getCartlist()
	{
		return cartlist;
	}

	public ArrayList<ShopCartListBean> getHggoodslist()
	{
		// Returns the live list.
		return hggoodslist;
	}

	public String getRedemptfullprice()
	{
		return redemptfullprice;
	}

	public String getRedemptgoodsprice()
	{
		return redemptgoodsprice;
	}

	public String getServicetime()
	{
		return servicetime;
	}

	public String getShopid()
	{
		return shopid;
	}

	public String getShoplogo()
	{
		return shoplogo;
	}

	public String getShopname()
	{
		return shopname;
	}

	public String getShopstatus()
	{
		return shopstatus;
	}

	public String getShoptype()
	{
		return shoptype;
	}

	public String getUpperlimitprice()
	{
		return upperlimitprice;
	}

	public String getWorkprice()
	{
		return workprice;
	}

	public String getYunfee()
	{
		return yunfee;
	}

	public String getYunfeedesc()
	{
		return yunfeedesc;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(shoptype);
		dest.writeString(shopstatus);
		dest.writeString(shopid);
		dest.writeString(shopname);
		dest.writeString(servicetime);
		dest.writeString(workprice);
		dest.writeString(upperlimitprice);
		dest.writeString(yunfee);
		dest.writeString(yunfeedesc);
		dest.writeString(redemptfullprice);
		dest.writeString(redemptgoodsprice);
		dest.writeString(cartcnt);
		dest.writeString(shoplogo);
		// cartlist must come before hggoodslist. Both lists hold the same type, so swapping them
		// here but not in the creator would exchange the two lists with no error.
		dest.writeList(cartlist);
		dest.writeList(hggoodslist);
		
	}
}
