/*
 * Serializable line item for a charge order, held in ChargeOrderBean.itemList. Every field is
 * public and starts as "", so a fresh item returns empty text rather than null. Callers may also
 * write the fields directly instead of using the accessors.
 */
package cn.com.e.community.store.view.activity.bean;

import java.io.Serializable;

public final class ChargeItemBean implements Serializable, HomeModuleItemBean {

	public String name = "";

	public String code = "";

	public String spec = "";

	public String unit = "";

	/**
	 * Price and stock are strings; parse them before doing arithmetic.
	 */
	public String price = "";
	
	public String stock = "";

	public String imageUrl = "";


	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getStock() {
		return stock;
	}

	public final void setStock(String stock) {
		this.stock = stock;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCode() {
		return code;
	}

	public final void setSpec(String spec) {
		this.spec = spec;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}
	
}
