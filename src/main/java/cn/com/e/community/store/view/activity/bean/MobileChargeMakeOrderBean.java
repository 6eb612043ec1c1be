/*
 * Mobile recharge order holder whose fields mirror OrderDetailBean's recharge fields in
 * all-lowercase names, such as mobilenum for mobileNum and paymoney for payMoney. Every field
 * starts as "", so a getter returns empty text rather than null until a setter stores null.
 */
package cn.com.e.community.store.view.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileChargeMakeOrderBean implements Parcelable{

	/**
	 * All thirteen fields are plain strings with no checks; a setter stores whatever it gets, null
	 * included.
	 */
	private String orderid = "";
	private String mobilenum = "";
	private String goodsname = "";
	private String prodcontent = "";
	private String prodtype = "";
	/**
	 * Money values stay text. As text "10" sorts before "9", so parse paymoney and couponprice
	 * before comparing or adding them.
	 */
	private String paymoney = "";
	private String paytype = "";
	private String belongarea = "";
	private String status = "";
	/**
	 * Kept as whatever text the setter received; no date format is enforced.
	 */
	private String ordertime = "";
	private String resultcode = "";
	private String resultdesc = "";
	private String couponprice = "";
	@Override
	public int describeContents() {
		// Zero: no file descriptors are carried.
		return 0;
	}
	public String getBelongarea() {
		return belongarea;
	}
	public String getCouponprice() {
		return couponprice;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getProdcontent() {
		return prodcontent;
	}
	public String getProdtype() {
		return prodtype;
	}
	public String getResultcode() {
		return resultcode;
	}
	public String getResultdesc() {
		return resultdesc;
	}
	public String getStatus() {
		return status;
	}
	public void setBelongarea(String belongarea) {
		this.belongarea = belongarea;
	}
	public void setCouponprice(String couponprice) {
		this.couponprice = couponprice;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setProdcontent(String prodcontent) {
		this.prodcontent = prodcontent;
	}
	public void setProdtype(String prodtype) {
		this.prodtype = prodtype;
	}
	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}
	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	
}
