/*
 * Holds one carousel entry as two public string fields: the image address and the link opened when
 * the image is tapped.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

public class HomeBannerModel implements Serializable {
	/**
	 * These fields are public and start as null, so they can be set either directly or through the
	 * setters.
	 */
	public String imageUrl;// 轮播图图片地址
	public String bannerImageUrl;// 图片跳转链接
	
	public HomeBannerModel() {
		super();
	}
	
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
