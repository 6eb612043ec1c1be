/*
 * Serializable product detail holder that also carries a placed order's summary. Product fields
 * are private with getters and setters. Order fields are package-private with getters only, so
 * only code in this package can write them. Every field starts as "", so a getter on a fresh bean
 * returns empty text rather than null.
 */
package cn.com.e.community.store.view.activity.bean;

import java.io.Serializable;

/**
 * 申明:商品详情的封装类
 */
public class ProductDetailBean implements Serializable {

	private String name = "";
	
	private String code = "";
	
	private String spec = "";
	
	private String unit = "";
	
	/**
	 * Price and stock are text; parse them before arithmetic, remembering that an unset value is
	 * "", which number parsers reject.
	 */
	private String price = "";
	
	private String stock = "";
	
	private String imageUrl = "";
	
	private String brand = "";
	
	private String desc = "";
	
	private String category = "";

	/**
	 * 下单成功信息(订单号、红包分享标识、配送方式、立即配送范围标识、商品数量、实付金额、
	 * 收货地址、收货人、收货电话、预计送达时间)，由OrderSuccessBean填入
	 */
	String orderId = "";

	/**
	 * Flags are kept as text; this class gives them no fixed values.
	 */
	String redPacketFlag = "";

	String deliveryMode = "";

	String immediateFlag = "";

	String productNum = "";

	String orderPrice = "";

	/**
	 * Receiver details are plain text stored as given; nothing here checks the address or phone
	 * format.
	 */
	String receiverAddress = "";

	String receiverName = "";

	String receiverPhone = "";

	String expectSendTime = "";

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getSpec() {
		return spec;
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

	public final String getStock() {
		return stock;
	}

	public final void setStock(String stock) {
		this.stock = stock;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getBrand() {
		return brand;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Order getters return "" until same-package code assigns the field, since this class has no
	 * setters for them.
	 */
	public final String getOrderId() {
		return orderId;
	}

	public final String getRedPacketFlag() {
		return redPacketFlag;
	}

	public final String getDeliveryMode() {
		return deliveryMode;
	}

	public final String getImmediateFlag() {
		return immediateFlag;
	}

	public final String getProductNum() {
		return productNum;
	}

	public final String getOrderPrice() {
		return orderPrice;
	}

	public final String getReceiverAddress() {
		return receiverAddress;
	}

	public final String getReceiverName() {
		return receiverName;
	}

	public final String getReceiverPhone() {
		return receiverPhone;
	}

	public final String getExpectSendTime() {
		return expectSendTime;
	}

	
	   
	
}
