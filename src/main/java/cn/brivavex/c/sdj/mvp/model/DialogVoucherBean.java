/*
 * Holds the five text values of one coupon for display: discount amount, spending threshold, usage
 * type, validity range and category. The class is Serializable and does no parsing, so the date
 * range and type codes stay in whatever format they were set in.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

public class DialogVoucherBean implements Serializable {
	/**
	 * Every field starts as "" rather than null, so an unset value reads back as an empty string.
	 */
	private String privilegemoney = "";//优惠金额
	private String fullmoney = "";//满多少金额可用
	private String coupontype = "";//优惠券使用类型(满金额减金额，5是满金额折扣，6是直接折扣)
	private String couponvaliddate = "";//优惠券有效期（YYYYMMDD-YYYYMMDD）
	private String couponcate = "";//优惠券类型（1、全平台券；2、商户券；3、平台活动全平台券）
	
	public DialogVoucherBean() {
		super();
	}
	
	public String getCouponcate() {
		return couponcate;
	}
	
	public String getCoupontype() {
		return coupontype;
	}
	
	public String getCouponvaliddate() {
		return couponvaliddate;
	}
	
	public String getFullmoney() {
		return fullmoney;
	}
	
	public String getPrivilegemoney() {
		return privilegemoney;
	}
	
	public void setCouponcate(String couponcate) {
		this.couponcate = couponcate;
	}
	
	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
	}
	
	public void setCouponvaliddate(String couponvaliddate) {
		this.couponvaliddate = couponvaliddate;
	}
	
	public void setFullmoney(String fullmoney) {
		this.fullmoney = fullmoney;
	}
	
	public void setPrivilegemoney(String privilegemoney) {
		this.privilegemoney = privilegemoney;
	}
}
