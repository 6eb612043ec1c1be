/*
 * Holds one voucher as sixteen text values: code, amount, name, validity dates, status, usage and
 * discount type codes, business and order scope, category, limit count, category restriction flag,
 * usage range and a display tag pair. Unlike most models in this package it implements neither
 * Serializable nor Parcelable. Every value starts as "" and is stored unparsed.
 */
package cn.brivavex.c.sdj.mvp.model;

/**
 * Because this class does not implement Serializable, it cannot be passed on as a Serializable
 * extra or field the way the other models can.
 */
public class MyVoucherModel  {
	private String couponcode = "";//优惠券码
	private String couponmoney = "";//优惠券金额
	private String couponname = "";//优惠券名称
	/**
	 * Both validity dates are strings in the form yyyyMMdd. No check here ensures that starttime
	 * falls before qxtime.
	 */
	private String starttime = "";//有效期起始yyyyMMdd
	private String qxtime = "";//有效期终止日期yyyyMMdd
	private String couponstatus = "";//1：代下载 2：已下载 3： 待使用4：已使用5：已过期
	private String allowusemoney = "";//使用类型(1其如满20 元使用，2其如直接使用，3满金额折扣，4折扣后再满)
	private String couponnewtype = "";//1:立减券，2：折扣券
	private String couponordertype = "";//适用交易类型（枚举，例如手机充值等）
	/**
	 * This one field can hold several comma-separated codes, so callers must split it before
	 * testing for a single code.
	 */
	private String couponbusitype = "";//1：餐饮，2：超市，3：便利店，4：酒店，5话费充值，6 电影票， 99：通用；用逗号分隔
	private String couponcate = "";//优惠券可用类型（1、全平台券；2、商户券；3、平台活动全平台券）
	/**
	 * The limit is a count stored as text, so it must be parsed before it can be compared with a
	 * number of vouchers.
	 */
	private String couponlimit = "";//限制可使用张数
	private String couponrestrictcate = "";//否限制商品分类  0限制  1不限制
	private String couponusescope = "";//优惠券使用范围（1：全平台通用 2：餐饮外卖或到店 3：餐饮外卖 4：便利店 5：其他超市 6：话费充值），该参数是平台券时必填
	/**
	 * The key and value form a display pair that callers read together, and nothing here forces
	 * both to be set.
	 */
	private String validtagkey = "";//有限标签：满减 优惠金额
	private String validtagvalue = "";//有效标签：满几元  几折

	/**
	 * Leaves every field at its "" default, so an unfilled voucher has an empty code and status.
	 */
	public MyVoucherModel() {
		super();
	}

	public String getAllowusemoney() {
		return allowusemoney;
	}

	public String getCouponbusitype() {
		return couponbusitype;
	}

	public String getCouponcate() {
		return couponcate;
	}

	public String getCouponcode() {
		return couponcode;
	}

	public String getCouponlimit() {
		return couponlimit;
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

	public String getCouponordertype() {
		return couponordertype;
	}

	public String getCouponrestrictcate() {
		return couponrestrictcate;
	}

	public String getCouponstatus() {
		return couponstatus;
	}

	public String getCouponusescope() {
		return couponusescope;
	}

	public String getQxtime() {
		return qxtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getValidtagkey() {
		return validtagkey;
	}

	public String getValidtagvalue() {
		return validtagvalue;
	}

	public void setAllowusemoney(String allowusemoney) {
		this.allowusemoney = allowusemoney;
	}

	public void setCouponbusitype(String couponbusitype) {
		this.couponbusitype = couponbusitype;
	}

	public void setCouponcate(String couponcate) {
		this.couponcate = couponcate;
	}

	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}

	public void setCouponlimit(String couponlimit) {
		this.couponlimit = couponlimit;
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

	public void setCouponordertype(String couponordertype) {
		this.couponordertype = couponordertype;
	}

	public void setCouponrestrictcate(String couponrestrictcate) {
		this.couponrestrictcate = couponrestrictcate;
	}

	public void setCouponstatus(String couponstatus) {
		this.couponstatus = couponstatus;
	}

	public void setCouponusescope(String couponusescope) {
		this.couponusescope = couponusescope;
	}

	public void setQxtime(String qxtime) {
		this.qxtime = qxtime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setValidtagkey(String validtagkey) {
		this.validtagkey = validtagkey;
	}

	public void setValidtagvalue(String validtagvalue) {
		this.validtagvalue = validtagvalue;
	}
}
