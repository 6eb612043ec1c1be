/*
 * Holds one coupon as nine strings and passes it through an Android Parcel. writeToParcel writes
 * the fields in a fixed order that differs from their declaration order, and CREATOR reads them
 * back through the setters in that same order. Money amounts and times are text here, and nothing
 * in the class parses or validates them.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠劵
 */

public class VoucherBean implements Parcelable {
	/**
	 * No initializers: each field is null until a setter or createFromParcel fills it.
	 */
	private String allowusemoney;
	private String couponcode;// 使用编码
	private String couponid;
	/**
	 * The coupon value and the usable-amount threshold are strings, so any comparison or sum needs
	 * parsing by the caller.
	 */
	private String couponmoney;
	private String couponname;
	private String couponnewtype;
	private String coupontype;
	private String qxtime;
	private String starttime;
	
	@Override
	public int describeContents() {
		return 0;
	}
	public String getAllowusemoney() {
		return allowusemoney;
	}
	public String getCouponcode() {
		return couponcode;
	}
	public String getCouponid() {
		return couponid;
	}
	public String getCouponmoney() {
		return couponmoney;
	}
	public String getCouponname() {
		return couponname;
	}
	public String getCouponnewtype() {
		return couponnewtype;
	}
	public String getCoupontype() {
		return coupontype;
	}
	public String getQxtime() {
		return qxtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setAllowusemoney(String allowusemoney) {
		this.allowusemoney = allowusemoney;
	}
	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public void setCouponmoney(String couponmoney) {
		this.couponmoney = couponmoney;
	}
	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
	public void setCouponnewtype(String couponnewtype) {
		this.couponnewtype = couponnewtype;
	}
	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
	}
	public void setQxtime(String qxtime) {
		this.qxtime = qxtime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: id, name, money, code, allow-use money, start, qx time, type, new type;
		// since every value is a string, moving one line without moving the matching read would
		// put values into the wrong fields silently.
		dest.writeString(couponid);
		dest.writeString(couponname);
		dest.writeString(couponmoney);
		dest.writeString(couponcode);
		dest.writeString(allowusemoney);
		dest.writeString(starttime);
		dest.writeString(qxtime);
		dest.writeString(coupontype);
		dest.writeString(couponnewtype);
	}

	// 读取顺序与 writeToParcel 的写入顺序一致
	public static final Parcelable.Creator<VoucherBean> CREATOR = new Parcelable.Creator<VoucherBean>() {
		@Override
		public VoucherBean createFromParcel(Parcel source) {
			// Values read as null stay null, because the setters store them unchanged.
			VoucherBean bean = new VoucherBean();
			bean.setCouponid(source.readString());
			bean.setCouponname(source.readString());
			bean.setCouponmoney(source.readString());
			bean.setCouponcode(source.readString());
			bean.setAllowusemoney(source.readString());
			bean.setStarttime(source.readString());
			bean.setQxtime(source.readString());
			bean.setCoupontype(source.readString());
			bean.setCouponnewtype(source.readString());
			return bean;
		}

		@Override
		public VoucherBean[] newArray(int size) {
			// Gives Android a typed array of the requested size for unparcelling coupon lists.
			return new VoucherBean[size];
		}
	};

}
