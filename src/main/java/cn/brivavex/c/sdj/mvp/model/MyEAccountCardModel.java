/*
 * Holds one stored-value card entry as text: its name, image address, id, total amount and the
 * pay, reward and spend amounts. Every value starts as "" and is stored as given, so no sums or
 * balances are calculated here.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

public class MyEAccountCardModel implements Serializable {
	private String cartname = "";//卡包名
	/**
	 * These amounts are strings, so a caller that wants to add or compare them must parse them
	 * first, and empty or non-numeric text has to be handled at that point.
	 */
	private String cardmoney = "";//充值的总金额
	private String cardurl = "";//显示的图片地址
	private String cartid = "";//卡种id
	private String cardfinalmoney = "";//付款金额：顾客付款时，扣除卡余额金额
	private String cardrewardmoney = "";//赠送金额：顾客余额充值时，赠送金额是显示在余额中的数值
	private String cardpaymentmoney = "";//消费金额：消费时使用该卡付款的金额
	
	public MyEAccountCardModel() {
		super();
	}
	
	public String getCardfinalmoney() {
		return cardfinalmoney;
	}
	
	public String getCardmoney() {
		return cardmoney;
	}
	
	public String getCardpaymentmoney() {
		return cardpaymentmoney;
	}
	
	public String getCardrewardmoney() {
		return cardrewardmoney;
	}
	
	public String getCardurl() {
		return cardurl;
	}
	
	public String getCartid() {
		return cartid;
	}
	
	public String getCartname() {
		return cartname;
	}
	
	public void setCardfinalmoney(String cardfinalmoney) {
		this.cardfinalmoney = cardfinalmoney;
	}
	
	public void setCardmoney(String cardmoney) {
		this.cardmoney = cardmoney;
	}
	
	public void setCardpaymentmoney(String cardpaymentmoney) {
		this.cardpaymentmoney = cardpaymentmoney;
	}
	
	public void setCardrewardmoney(String cardrewardmoney) {
		this.cardrewardmoney = cardrewardmoney;
	}
	
	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}
	
	public void setCartid(String cartid) {
		this.cartid = cartid;
	}
	
	public void setCartname(String cartname) {
		this.cartname = cartname;
	}
}
