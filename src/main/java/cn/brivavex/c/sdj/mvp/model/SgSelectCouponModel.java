/*
 * Carries seventeen String values, each initialised to the empty string, so a getter returns ""
 * rather than null until its setter runs. Getters and setters read and write fields directly, with
 * no parsing, derived totals or checks, and the class does not implement Serializable.
 */
package cn.brivavex.c.sdj.mvp.model;

public class SgSelectCouponModel {
	/**
	 * Held as text here, while OrderDetailBean stores yhprice as int and yxjmprice as double, so
	 * moving values across needs conversion. Integer.parseInt("5") gives 5, but "5.0" and the
	 * default "" both throw NumberFormatException.
	 */
	private String yhprice="";
	private String yxjmprice="";
	private String goodsallprice="";
	/**
	 * Stored independently of goodsallprice, yfallprice and the other amounts. Nothing here
	 * derives it from them or keeps them consistent.
	 */
	private String orderpayprice="";
	private String yfallprice="";
	private String addweightfreight="";
	private String specialfreight="";
	/**
	 * A weight held as text, so numeric use must parse it and handle "".
	 */
	private String goodsweight="";
	private String grade="";
	/**
	 * Like autoOpenAccount, sysAccountLock and accstatus, this is held as text. Tests on it are
	 * string comparisons, and "" means the value was never set.
	 */
	private String weatherfreeze="";
	private String altertitledesc="";
	private String alterbuttondesc="";
	private String accountprice="";	
	/**
	 * Spelled in camel case, while accountprice is all lower case. The accessors follow the same
	 * spelling (getAccountBalance versus getAccountprice), so any name-based mapping must match
	 * each spelling exactly.
	 */
	private String accountBalance="";
	private String autoOpenAccount="";	
	private String sysAccountLock="";
	private String accstatus="";
	public String getAccountBalance() {
		return accountBalance;
	}
	public String getAccountprice() {
		return accountprice;
	}
	public String getAccstatus() {
		return accstatus;
	}
	public String getAddweightfreight() {
		return addweightfreight;
	}
	public String getAlterbuttondesc() {
		return alterbuttondesc;
	}
	public String getAltertitledesc() {
		return altertitledesc;
	}
	public String getAutoOpenAccount() {
		return autoOpenAccount;
	}
	public String getGoodsallprice() {
		return goodsallprice;
	}
	public String getGoodsweight() {
		return goodsweight;
	}
	public String getGrade() {
		return grade;
	}
	public String getOrderpayprice() {
		return orderpayprice;
	}
	public String getSpecialfreight() {
		return specialfreight;
	}
	public String getSysAccountLock() {
		return sysAccountLock;
	}
	public String getWeatherfreeze() {
		return weatherfreeze;
	}
	public String getYfallprice() {
		return yfallprice;
	}
	public String getYhprice() {
		return yhprice;
	}
	public String getYxjmprice() {
		return yxjmprice;
	}
	/**
	 * Setters accept null, which overwrites the "" default. A getter can then return null despite
	 * the initialisers.
	 */
	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
	public void setAccountprice(String accountprice) {
		this.accountprice = accountprice;
	}
	public void setAccstatus(String accstatus) {
		this.accstatus = accstatus;
	}
	public void setAddweightfreight(String addweightfreight) {
		this.addweightfreight = addweightfreight;
	}
	public void setAlterbuttondesc(String alterbuttondesc) {
		this.alterbuttondesc = alterbuttondesc;
	}
	public void setAltertitledesc(String altertitledesc) {
		this.altertitledesc = altertitledesc;
	}
	public void setAutoOpenAccount(String autoOpenAccount) {
		this.autoOpenAccount = autoOpenAccount;
	}
	public void setGoodsallprice(String goodsallprice) {
		this.goodsallprice = goodsallprice;
	}
	public void setGoodsweight(String goodsweight) {
		this.goodsweight = goodsweight;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setOrderpayprice(String orderpayprice) {
		this.orderpayprice = orderpayprice;
	}
	public void setSpecialfreight(String specialfreight) {
		this.specialfreight = specialfreight;
	}
	public void setSysAccountLock(String sysAccountLock) {
		this.sysAccountLock = sysAccountLock;
	}
	public void setWeatherfreeze(String weatherfreeze) {
		this.weatherfreeze = weatherfreeze;
	}
	public void setYfallprice(String yfallprice) {
		this.yfallprice = yfallprice;
	}
	public void setYhprice(String yhprice) {
		this.yhprice = yhprice;
	}
	public void setYxjmprice(String yxjmprice) {
		this.yxjmprice = yxjmprice;
	}
	
}
