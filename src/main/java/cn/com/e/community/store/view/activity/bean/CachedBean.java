/*
 * A row of the xUtils "product" table: each annotated field is a column, and the key comes from
 * BaseEntity. CartGoods points at these rows through its productId foreign key. Every value, price
 * and stock included, is stored as text, so callers must parse numbers themselves.
 */
package cn.com.e.community.store.view.activity.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 商品缓存表
 * 
 *
 */@Table(name = "product")
public class CachedBean extends BaseEntity {
	
	@Column
	private String skuCode;
	
	@Column
	private String name;
	
	@Column
	private String brand;
	
	@Column
	private String unit;
	
	@Column
	private String imageUrl;
	
	/**
	 * As text, "10" sorts before "9", so convert the price before comparing or summing.
	 */
	@Column
	private String price;

	@Column
	private String originalPrice;
	
	@Column
	private String desc;
	
	@Column
	private String stock;
	
	@Column
	private String status;
	
	@Column
	private String category;
	
	/**
	 * These four columns start as "" rather than null, so a bean saved without setting them stores
	 * empty text.
	 */
	@Column
	private String color = "";
	
	@Column
	private String size = "";
	
	@Column
	private String weight = "";
	
	@Column
	private String material = "";

	/** 规格说明 */
	@Column
	private String specDesc;

	/** 商品标识 */
	@Column
	private String goodsMark;

	public final String getName() {
		return name;
	}

	public final void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public final String getPrice() {
		return price;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCategory() {
		return category;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getStock() {
		return stock;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setStock(String stock) {
		this.stock = stock;
	}

	public final String getStatus() {
		return status;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setSpecDesc(String specDesc) {
		this.specDesc = specDesc;
	}

	public final void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}
}
