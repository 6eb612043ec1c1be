/*
 * Carries eleven order values, all held as Strings that start as the empty string, so each getter
 * returns "" rather than null until its setter changes it. Getters and setters read and write the
 * fields directly, with no parsing or checks.
 */
package cn.brivavex.c.sdj.mvp.model;

/**
 * Unlike OrderDetailBean and Orderlist, this class does not implement Serializable. Java
 * serialization of it, or of a serializable object that holds it in a non-transient field, throws
 * NotSerializableException.
 */
public class OrderSuccessModel {
	private String busitype="";
	private String sendtype="";
	private String name="";
	private String phone="";
	private String address="";
	private String accepttime="";
	/**
	 * Held as text here but as double in OrderDetailBean, so copying across needs a conversion.
	 * String.valueOf(12.5) gives "12.5", and parsing back fails on the default "".
	 */
	private String orderpayprice="";
	private String paytime="";
	private String shopname="";
	private String accountprice="";
	/**
	 * The only field without a counterpart in OrderDetailBean. It is still just stored and
	 * returned, like the rest.
	 */
	private String allowshare="";
	
	public String getAccepttime() {
		return accepttime;
	}


	public String getAccountprice() {
		return accountprice;
	}


	public String getAddress() {
		return address;
	}


	public String getAllowshare() {
		return allowshare;
	}


	public String getBusitype() {
		return busitype;
	}


	public String getName() {
		return name;
	}


	public String getOrderpayprice() {
		return orderpayprice;
	}


	public String getPaytime() {
		return paytime;
	}


	public String getPhone() {
		return phone;
	}


	public String getSendtype() {
		return sendtype;
	}


	public String getShopname() {
		return shopname;
	}


	/**
	 * Setters accept null, which replaces the "" default. Getters therefore stay non-null only
	 * while callers avoid passing null.
	 */
	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}


	public void setAccountprice(String accountprice) {
		this.accountprice = accountprice;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setAllowshare(String allowshare) {
		this.allowshare = allowshare;
	}


	public void setBusitype(String busitype) {
		this.busitype = busitype;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setOrderpayprice(String orderpayprice) {
		this.orderpayprice = orderpayprice;
	}


	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}


	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
	
}
