/*
 * Groups the home screen's content into one Serializable object: the banner list, a label string,
 * the coupon-zone list and the special-sale list. Each element type shown in this package is
 * itself Serializable, so serializing this object carries the whole tree with it.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfoModel implements Serializable{
	//轮播图
	public ArrayList<HomeBannerModel> imagelist;
	//书本logo右侧文字
	public String activitylabel;
	//优惠券专区
	public ArrayList<HomeConponModel> couponactivitylist;
	//特卖专场
	public ArrayList<HomeGoodsModel> sellingspecialslist;
	
	public HomeInfoModel() {
		super();
	}
	
	/**
	 * Each list getter returns the stored list itself, not a copy, so a caller that changes the
	 * list also changes this model.
	 */
	public ArrayList<HomeBannerModel> getImagelist() {
		return imagelist;
	}
	
	public ArrayList<HomeGoodsModel> getSellingspecialslist() {
		return sellingspecialslist;
	}
	
	public String getActivitylabel() {
		return activitylabel;
	}
	
	public ArrayList<HomeConponModel> getCouponactivitylist() {
		return couponactivitylist;
	}
	
	public void setActivitylabel(String activitylabel) {
		this.activitylabel = activitylabel;
	}
	
	public void setCouponactivitylist(ArrayList<HomeConponModel> couponactivitylist) {
		this.couponactivitylist = couponactivitylist;
	}
	
	public void setImagelist(ArrayList<HomeBannerModel> imagelist) {
		this.imagelist = imagelist;
	}
	
	public void setSellingspecialslist(ArrayList<HomeGoodsModel> sellingspecialslist) {
		this.sellingspecialslist = sellingspecialslist;
	}
}
