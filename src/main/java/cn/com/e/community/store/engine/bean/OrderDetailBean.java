/*
 * Holds the full detail of one order: shop, address, zone, contact phone, the times of each step,
 * pay and refund state, invoice fields, several amounts and the list of goods lines. Each field
 * has a plain getter and setter with no checks and no derived values, so every figure shown is
 * exactly what a caller stored. Each goods line and picture object carries its own back reference
 * to an instance of this class.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/***
 * 订单详情
 */

public class OrderDetailBean implements Parcelable {

	/**
	 * No field has an initializer, so strings are null and numbers zero until set; the time fields
	 * are kept as text and never parsed here.
	 */
	private String accepttime;
	private String address;
	private String asigntime;
	private String bhtime;
	/**
	 * An int code that is stored as given; its meaning is not interpreted in this class.
	 */
	private int busitype;
	private String confirmtime;
	/**
	 * Amounts are mixed: some are double and others, such as ptallprice or yhprice, are int, so
	 * callers combining them must convert, and the int fields cannot hold fractions.
	 */
	private double couponpayprice;
	private String createtimenow;
	private String evaluation;
	private String fptitle;
	private String fptype;
	private String fptypename;
	private String gethtime;
	/**
	 * Yes/no style flags are kept as strings, so comparisons must use the exact text the data
	 * source supplies.
	 */
	private String isappoint;
	private String isfirstorder;
	private String isfp;
	/**
	 * The order totals are stored separately and are not computed from orderlist, so they can
	 * differ from the sum of the lines if they are set inconsistently.
	 */
	private double orderallprice;
	private double ordergoodsallprice;
	private String orderid;
	/**
	 * The lines hold their own parent reference from their constructor; setOrderlist does not set
	 * it, so lines must be built with this same bean for parent to match.
	 */
	private List<OrderDetailBean$Orderlist> orderlist;

	private double orderpayprice;
	private String orderphone;
	/**
	 * orderstatus (text) and status (int) are separate fields, and nothing here keeps them in
	 * step.
	 */
	private String orderstatus;
	private String ordertime;
	private int paychannel;
	private String payrefudstatus;

	private String paystatus;
	private String paytime;
	private int paytype;
	private int ptallprice;
	private int refundcoupon;
	private double refundmoney;
	private String remark;
	/**
	 * The result code and description are stored on the order alongside its data; they are not
	 * checked here.
	 */
	private String resultcode;
	private String resultdesc;
	private String scopetype;
	private String sendtime;
	private String shopaddress;
	private String shopid;
	private String shoplogo;
	private String shopname;
	/**
	 * An int status stored as given; its values are not checked.
	 */
	private int status;
	private String tracedescnow;
	private String updatetime;
	private int xxcouponmoney;
	private int yfallprice;
	private int yhprice;
	private int yxjmprice;
	private String zoneid;
	private String zonename;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAccepttime() {
		return accepttime;
	}

	public String getAddress() {
		return address;
	}

	public String getAsigntime() {
		return asigntime;
	}

	public String getBhtime() {
		return bhtime;
	}

	public int getBusitype() {
		return busitype;
	}

	public String getConfirmtime() {
		return confirmtime;
	}

	public double getCouponpayprice() {
		return couponpayprice;
	}

	public String getCreatetimenow() {
		return createtimenow;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getFptitle() {
		return fptitle;
	}

	public String getFptype() {
		return fptype;
	}

	public String getFptypename() {
		return fptypename;
	}

	public String getGethtime() {
		return gethtime;
	}

	public String getIsappoint() {
		return isappoint;
	}

	public String getIsfirstorder() {
		return isfirstorder;
	}

	public String getIsfp() {
		return isfp;
	}

	public double getOrderallprice() {
		return orderallprice;
	}

	public double getOrdergoodsallprice() {
		return ordergoodsallprice;
	}

	public String getOrderid() {
		return orderid;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<OrderDetailBean$Orderlist> getOrderlist() {
		return orderlist;
	}

	public double getOrderpayprice() {
		return orderpayprice;
	}

	public String getOrderphone() {
		return orderphone;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public int getPaychannel() {
		return paychannel;
	}

	public String getPayrefudstatus() {
		return payrefudstatus;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public String getPaytime() {
		return paytime;
	}

	public int getPaytype() {
		return paytype;
	}

	public int getPtallprice() {
		return ptallprice;
	}

	public int getRefundcoupon() {
		return refundcoupon;
	}

	public double getRefundmoney() {
		return refundmoney;
	}

	public String getRemark() {
		return remark;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public String getScopetype() {
		return scopetype;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public String getShopname() {
		return shopname;
	}

	public int getStatus() {
		return status;
	}

	public String getTracedescnow() {
		return tracedescnow;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getXxcouponmoney() {
		return xxcouponmoney;
	}

	public int getYfallprice() {
		return yfallprice;
	}

	public int getYhprice() {
		return yhprice;
	}

	public int getYxjmprice() {
		return yxjmprice;
	}

	public String getZoneid() {
		return zoneid;
	}

	public String getZonename() {
		return zonename;
	}

	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAsigntime(String asigntime) {
		this.asigntime = asigntime;
	}

	public void setBhtime(String bhtime) {
		this.bhtime = bhtime;
	}

	public void setBusitype(int busitype) {
		this.busitype = busitype;
	}

	public void setConfirmtime(String confirmtime) {
		this.confirmtime = confirmtime;
	}

	public void setCouponpayprice(double couponpayprice) {
		this.couponpayprice = couponpayprice;
	}

	public void setCreatetimenow(String createtimenow) {
		this.createtimenow = createtimenow;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public void setFptitle(String fptitle) {
		this.fptitle = fptitle;
	}

	public void setFptype(String fptype) {
		this.fptype = fptype;
	}

	public void setFptypename(String fptypename) {
		this.fptypename = fptypename;
	}

	public void setGethtime(String gethtime) {
		this.gethtime = gethtime;
	}

	public void setIsappoint(String isappoint) {
		this.isappoint = isappoint;
	}

	public void setIsfirstorder(String isfirstorder) {
		this.isfirstorder = isfirstorder;
	}

	public void setIsfp(String isfp) {
		this.isfp = isfp;
	}

	public void setOrderallprice(double orderallprice) {
		this.orderallprice = orderallprice;
	}

	public void setOrdergoodsallprice(double ordergoodsallprice) {
		this.ordergoodsallprice = ordergoodsallprice;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * Stores the caller's list reference, so later edits to that list change this order's lines.
	 */
	public void setOrderlist(List<OrderDetailBean$Orderlist> orderlist) {
		this.orderlist = orderlist;
	}

	public void setOrderpayprice(double orderpayprice) {
		this.orderpayprice = orderpayprice;
	}

	public void setOrderphone(String orderphone) {
		this.orderphone = orderphone;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setPaychannel(int paychannel) {
		this.paychannel = paychannel;
	}

	public void setPayrefudstatus(String payrefudstatus) {
		this.payrefudstatus = payrefudstatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setPtallprice(int ptallprice) {
		this.ptallprice = ptallprice;
	}

	public void setRefundcoupon(int refundcoupon) {
		this.refundcoupon = refundcoupon;
	}

	public void setRefundmoney(double refundmoney) {
		this.refundmoney = refundmoney;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setScopetype(String scopetype) {
		this.scopetype = scopetype;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * Any int is accepted; no range check.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTracedescnow(String tracedescnow) {
		this.tracedescnow = tracedescnow;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setXxcouponmoney(int xxcouponmoney) {
		this.xxcouponmoney = xxcouponmoney;
	}

	public void setYfallprice(int yfallprice) {
		this.yfallprice = yfallprice;
	}

	public void setYhprice(int yhprice) {
		this.yhprice = yhprice;
	}

	public void setYxjmprice(int yxjmprice) {
		this.yxjmprice = yxjmprice;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public void setZonename(String zonename) {
		this.zonename = zonename;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
