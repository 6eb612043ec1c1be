/*
 * Holds one shop listing for display: identity, logo, opening hours, distance, address,
 * coordinates, open-or-resting flag and shop type. All values are kept as strings, so coordinates
 * and distance are never parsed here. The class is Parcelable. writeToParcel writes twelve strings
 * in field order, and CREATOR reads the same twelve back in the same order, so the two must stay
 * in step.
 */
package cn.brivavex.c.sdj.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashSaleShopModel implements Parcelable {
	private String shopid = "";//商户标识
	private String shopname = "";//商户名
	private String shopcode = "";//商户号
	private String logo = "";//商户logo地址
	private String begintime = "";//营业开始时间
	private String endtime = "";//营业结业时间
	private String space = "";//距离
	private String address = "";//店铺地址
	private String lat = "";// 坐标纬度
	private String lng = "";// 坐标经度
	/**
	 * This is the only field with a non-empty default, "1". A new shop therefore reads as open
	 * until something sets it otherwise.
	 */
	private String isbusiness = "1";//1营业中；2休息中
	private String shopType = "";//1餐饮 2便利店 3电影
	
	public FlashSaleShopModel() {
		super();
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getBegintime() {
		return begintime;
	}
	
	public String getEndtime() {
		return endtime;
	}
	
	public String getIsbusiness() {
		return isbusiness;
	}
	
	public String getLat() {
		return lat;
	}
	
	public String getLng() {
		return lng;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public String getShopType() {
		return shopType;
	}
	
	public String getShopcode() {
		return shopcode;
	}
	
	public String getShopid() {
		return shopid;
	}
	
	public String getShopname() {
		return shopname;
	}
	
	public String getSpace() {
		return space;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	
	public void setIsbusiness(String isbusiness) {
		this.isbusiness = isbusiness;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	
	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}
	
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
	public void setSpace(String space) {
		this.space = space;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopid);
		dest.writeString(shopname);
		dest.writeString(shopcode);
		dest.writeString(logo);
		dest.writeString(begintime);
		dest.writeString(endtime);
		dest.writeString(space);
		dest.writeString(address);
		dest.writeString(lat);
		dest.writeString(lng);
		dest.writeString(isbusiness);
		dest.writeString(shopType);
	}
	
	public static final Creator<FlashSaleShopModel> CREATOR = new Creator<FlashSaleShopModel>() {
		@Override
		public FlashSaleShopModel createFromParcel(Parcel source) {
			// Begins from the defaults and replaces each one with the next string read from the
			// Parcel.
			FlashSaleShopModel s = new FlashSaleShopModel();
			s.setShopid(source.readString());
			s.setShopname(source.readString());
			s.setShopcode(source.readString());
			s.setLogo(source.readString());
			s.setBegintime(source.readString());
			s.setEndtime(source.readString());
			s.setSpace(source.readString());
			s.setAddress(source.readString());
			s.setLat(source.readString());
			s.setLng(source.readString());
			// The value from the Parcel replaces the default "1", so a shop that was parcelled as
			// "2" stays "2" after reading.
			s.setIsbusiness(source.readString());
			s.setShopType(source.readString());
			return s;
		}
		
		@Override
		public FlashSaleShopModel[] newArray(int size) {
			return new FlashSaleShopModel[size];
		}
	};
}
