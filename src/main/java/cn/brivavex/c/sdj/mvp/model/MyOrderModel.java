/*
 * Models one order summary as text: id, time, business and delivery type codes, shop, item count
 * text, paid price, status code and the recipient's contact details, along with a list of line
 * items. The class is Serializable, and the status, type and time values stay exactly as they were
 * set.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderModel implements Serializable {
	private String orderid = "";//订单号
	/**
	 * The time is one string in the form yyyyMMddHHmmss, so any formatting or comparison has to
	 * happen outside this class.
	 */
	private String ordertime = "";//下单时间(yyyyMMddHHmmss)
	private String busitype = "";//1餐饮外卖  2便利店外卖  3店内到店
	private String shopname = "";//商户名称
	private String shoplogo = "";//商户logo
	private String goodscnts = "";//商品  和份
	private String orderpayprice = "";//金额
	private String sendtype = "";//1配送  2到店   3到店待确认
	private String orderstatus = "";//0待付款 1已付款（订单待接单） 2已接单 3已配送 4已完成5已退款6售后待处理  7待确认
	private String name = "";//收货人
	private String phone = "";//收货电话
	private String address = "";//收货地址
	/**
	 * Unlike the string fields, the line-item list has no initializer and starts as null.
	 */
	private ArrayList<goodslist> goodslist;

	public MyOrderModel() {
		super();
	}

	public String getAddress() {
		return address;
	}

	public String getBusitype() {
		return busitype;
	}

	public String getGoodscnts() {
		return goodscnts;
	}

	/**
	 * Returns the stored list reference, so changes made through it are visible in this order.
	 */
	public ArrayList<goodslist> getGoodslist() {
		return goodslist;
	}

	public String getName() {
		return name;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrderpayprice() {
		return orderpayprice;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getPhone() {
		return phone;
	}

	public String getSendtype() {
		return sendtype;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public String getShopname() {
		return shopname;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusitype(String busitype) {
		this.busitype = busitype;
	}

	public void setGoodscnts(String goodscnts) {
		this.goodscnts = goodscnts;
	}

	/**
	 * Stores the given reference directly, so later changes to the caller's list show up here too.
	 */
	public void setGoodslist(ArrayList<goodslist> goodslist) {
		this.goodslist = goodslist;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOrderpayprice(String orderpayprice) {
		this.orderpayprice = orderpayprice;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
}
