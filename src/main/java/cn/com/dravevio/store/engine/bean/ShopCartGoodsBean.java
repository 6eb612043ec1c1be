/*
 * Parcelable shopping-cart response: result code and text, total cart count, sqid and sqname,
 * area19ejc, ids and names from province down to district, and a list of per-shop ShopListBean
 * entries. writeToParcel flattens the fields in a fixed order, and ShopCartGoodsBeanCreator,
 * exposed as CREATOR, reads them back in that same order. Fields start as empty strings and an
 * empty list, and they are package-private so the creator can fill them.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 购物车商品Bean
 */
public class ShopCartGoodsBean implements Parcelable
{

	@Override
	public int describeContents()
	{
		// Returns 0 because the contents carry no file descriptors.
		return 0;
	}
	
	String resultcode = "";
	String resultdesc = "";
	String totalcartcnt = "";
	String sqid = "";
	String sqname = "";
	String area19ejc = "";
	String provinceid = "";
	String provincename = "";
	String cityid = "";
	String cityname = "";
	String districtid = "";
	String districtname = "";
	ArrayList<ShopListBean> shoplist = new ArrayList<ShopListBean>();
	
	/**
	 * Parcel looks up this public static field by the name CREATOR to unparcel the bean.
	 */
	public static final Parcelable.Creator<ShopCartGoodsBean> CREATOR = new ShopCartGoodsBeanCreator();
	
	public String getArea19ejc()
	{
		return area19ejc;
	}

	public String getCityid()
	{
		return cityid;
	}

	public String getCityname()
	{
		return cityname;
	}

	public String getDistrictid()
	{
		return districtid;
	}

	public String getDistrictname()
	{
		return districtname;
	}

	public String getProvinceid()
	{
		return provinceid;
	}

	public String getProvincename()
	{
		return provincename;
	}

	public String getResultcode()
	{
		return resultcode;
	}

	public String getResultdesc()
	{
		return resultdesc;
	}

	public ArrayList<ShopListBean> getShoplist()
	{
		// Returns the backing list itself, not a copy.
		return shoplist;
	}

	public String getSqid()
	{
		return sqid;
	}

	public String getSqname()
	{
		return sqname;
	}

	public String getTotalcartcnt()
	{
		return totalcartcnt;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(resultcode);
		dest.writeString(resultdesc);
		dest.writeString(totalcartcnt);
		dest.writeString(sqid);
		dest.writeString(sqname);
		dest.writeString(area19ejc);
		dest.writeString(provinceid);
		dest.writeString(provincename);
		dest.writeString(cityid);
		dest.writeString(cityname);
		dest.writeString(districtid);
		dest.writeString(districtname);
		// writeList tags each ShopListBean and calls its writeToParcel, so nested shops and their
		// cart lines are flattened recursively.
		dest.writeList(shoplist);
	}

}
