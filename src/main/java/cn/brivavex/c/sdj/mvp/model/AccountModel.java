/*
 * Holds one account's state as plain text: the balance, the account status, whether an account is
 * open, whether it is frozen with a description, and the pay channel. Any caller can read or
 * replace each value through its getter and setter, and the class never parses or checks what it
 * holds.
 */
package cn.brivavex.c.sdj.mvp.model;

public class AccountModel {
	/**
	 * Every field starts as an empty string instead of null, so a getter called before its setter
	 * returns "". A setter that is passed null still stores null.
	 */
	private String accmoney = "";//账户余额
	private String accstatus = "";//账户状态：1正常  2（不显示账户概览，并且在访问“我的 账户”时，账户余额为0）
	private String isopenacc = "";//是否开户 0:未开户 1：开户
	private String weatherfreeze = "";//是否冻结  0:未冻结 1：冻结
	private String weatherfreezedesc = "";//冻结描述
	private String paychannel = "";//支付渠道：C端账户支付渠道，与刷一刷上送支付渠道保持一致
	
	public AccountModel() {
		super();
	}
	
	public String getAccmoney() {
		return accmoney;
	}
	
	public String getAccstatus() {
		return accstatus;
	}
	
	public String getIsopenacc() {
		return isopenacc;
	}
	
	public String getPaychannel() {
		return paychannel;
	}
	
	public String getWeatherfreeze() {
		return weatherfreeze;
	}
	
	public String getWeatherfreezedesc() {
		return weatherfreezedesc;
	}
	
	public void setAccmoney(String accmoney) {
		this.accmoney = accmoney;
	}
	
	public void setAccstatus(String accstatus) {
		this.accstatus = accstatus;
	}
	
	public void setIsopenacc(String isopenacc) {
		this.isopenacc = isopenacc;
	}
	
	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}
	
	public void setWeatherfreeze(String weatherfreeze) {
		this.weatherfreeze = weatherfreeze;
	}
	
	public void setWeatherfreezedesc(String weatherfreezedesc) {
		this.weatherfreezedesc = weatherfreezedesc;
	}
}
