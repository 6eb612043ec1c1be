/*
 * Serializable order record shared by several kinds of order: general goods fields, mobile
 * recharge fields, and address fields such as status, longitude, latitude and scopeType. Fields
 * are public, so callers may skip the accessors. orderNo, orderName and orderPrice start null,
 * while the rest start as "". getZoneId reads goodsName, so one field serves both meanings.
 */
package cn.com.e.community.store.view.activity.bean;

import java.io.Serializable;

/**
 * 申明:封装交易订单信息的Bean类
 * 
 */
public final class OrderDetailBean implements Serializable {


    /** 订单号 */
    public String orderNo ;

    /** 商品名称，原始 */
    public String orderName ;

    /** 商品单价 */
    public String orderPrice ;
    
    public String goodsName = "";//商品名称

    /**
     * Prices are text. As strings "10" sorts before "9", so parse goodsPrice, payMoney and
     * couponPrice before comparing or summing them.
     */
    public String goodsPrice = "";//商品价格

    public String payMoney = "";//支付价格

    public String payType = "";//支付方式

    public String belongArea = "";//归属地

    public String orderStatus = "";//订单状态

    /**
     * Stored as text with no format check.
     */
    public String orderTime = "";//订单创建时间
    
    public String resultCode = "";//充值跟踪号
    
    public String resultDesc = "";//充值描述
   
    public String couponPrice = "";//优惠价格
   
    public String mobileNum = "";//充值号码
    
    public String prodContent = "";//充值面额
    
    public String prodType = "";//充值类型
    
    /**
     * An unset count is "", and Integer.parseInt("") throws NumberFormatException, so check for
     * empty before parsing.
     */
    public String goodsCount = "";//商品数量
    
    public String remark = "";//订单备注

    /**
     * status, longitude, latitude and scopeType have no getters, and only status has a setter, so
     * they are read and written through the public fields.
     */
    public String status = "";//地址状态

    /**
     * Coordinates are text; convert them to numbers before any distance or map calculation.
     */
    public String longitude = "";//经度

    public String latitude = "";//纬度

    public String scopeType = "";//服务范围类型

	
	public final String getOrderNo() {
		return orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public final String getOrderName() {
		return orderName;
	}

	public final void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public final String getOrderPrice() {
		return orderPrice;
	}

	public final void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public final String getGoodsName() {
		return goodsName;
	}

	/**
	 * Address carriers keep the zone id in goodsName.
	 */
	public final String getZoneId() {
		// Reads through getGoodsName, so setGoodsName also changes the zone id and the two getters
		// never differ.
		return getGoodsName();
	}

	/**
	 * Writes the address status field, which is separate from orderStatus.
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public final String getGoodsPrice() {
		return goodsPrice;
	}

	public final void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public final String getBelongArea() {
		return belongArea;
	}

	public final void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public final String getOrderStatus() {
		return orderStatus;
	}

	public final void setPayType(String payType) {
		this.payType = payType;
	}

	public final String getOrderTime() {
		return orderTime;
	}

	public final void setBelongArea(String belongArea) {
		this.belongArea = belongArea;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public final String getMobileNum() {
		return mobileNum;
	}

	public final void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public final String getResultDesc() {
		return resultDesc;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final String getCouponPrice() {
		return couponPrice;
	}

	public final void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public final String getProdContent() {
		return prodContent;
	}

	public final void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public final String getProdType() {
		return prodType;
	}

	public final void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public final String getGoodsCount() {
		return goodsCount;
	}

	public final void setProdContent(String prodContent) {
		this.prodContent = prodContent;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public final void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
}
