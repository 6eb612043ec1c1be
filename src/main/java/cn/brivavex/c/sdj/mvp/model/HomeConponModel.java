/*
 * Holds one coupon-zone entry for the home screen, made of its display text and its activity page
 * address, as public null-initialized strings with matching accessors.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

public class HomeConponModel implements Serializable {
	public String couponmoney;//优惠券专区文字
	public String couponactivityaddr;//优惠券专区活动页地址
	
	public HomeConponModel() {
		super();
	}
	
	public String getCouponactivityaddr() {
		return couponactivityaddr;
	}
	
	public String getCouponmoney() {
		return couponmoney;
	}
	
	public void setCouponactivityaddr(String couponactivityaddr) {
		this.couponactivityaddr = couponactivityaddr;
	}
	
	public void setCouponmoney(String couponmoney) {
		this.couponmoney = couponmoney;
	}
}
