/*
 * Carries one transaction record as text: the amount and its display form, status, time, order
 * number, business type and any refund amount. It implements Serializable so a whole record can be
 * passed on as a single object. The record is filled and read only through its setters and
 * getters, and no value is derived from another inside the class.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization needs nothing beyond the Serializable marker.
 */
public class ConsumeNoteBean implements Serializable{
	/**
	 * Unlike the account and voucher models, these fields have no initializer and start as null.
	 * Callers must handle null for any value that was never set.
	 */
	private String consummoney;//交易金额（刷一刷取sysmoney值，其如买单） 屏显 +金额
	private String consummoneydesc;//机构展示层交易金额 屏显 +金额
	private String consumstatus;//状态 1成功 2失败/交易关闭  4处理中（屏显：处理中）
	private String consumstatusdesc;//状态描述
	private String consumtime;//交易时间
	private String orderid;//订单号
	private String ordertype;// 交易的业务类型（见枚举枚举值：货款、商家扫码、商家刷卡、买单、话费充值、话费退款、扫码付款、快速付款、同行划款、商家刷卡、充值入账、扫码付款、货款、退款）
	private String ordertypedesc;//业务类型描述与枚举值相同
	/**
	 * The refund amount and its display text are stored separately, and nothing here keeps the two
	 * in step.
	 */
	private String refundmoney;//账户退款金额（冻结解除时显示）
	private String refundmoneydesc;//机构展示层账户退款金额（ 屏显：退 ##.##）
	
	public ConsumeNoteBean() {
		super();
	}
	
	public String getConsummoney() {
		return consummoney;
	}
	
	public String getConsummoneydesc() {
		return consummoneydesc;
	}
	
	public String getConsumstatus() {
		return consumstatus;
	}
	
	public String getConsumstatusdesc() {
		return consumstatusdesc;
	}
	
	public String getConsumtime() {
		return consumtime;
	}
	
	public String getOrderid() {
		return orderid;
	}
	
	public String getOrdertype() {
		return ordertype;
	}
	
	public String getOrdertypedesc() {
		return ordertypedesc;
	}
	
	public String getRefundmoney() {
		return refundmoney;
	}
	
	public String getRefundmoneydesc() {
		return refundmoneydesc;
	}
	
	public void setConsummoney(String consummoney) {
		this.consummoney = consummoney;
	}
	
	public void setConsummoneydesc(String consummoneydesc) {
		this.consummoneydesc = consummoneydesc;
	}
	
	public void setConsumstatus(String consumstatus) {
		this.consumstatus = consumstatus;
	}
	
	public void setConsumstatusdesc(String consumstatusdesc) {
		this.consumstatusdesc = consumstatusdesc;
	}
	
	public void setConsumtime(String consumtime) {
		this.consumtime = consumtime;
	}
	
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	
	public void setOrdertypedesc(String ordertypedesc) {
		this.ordertypedesc = ordertypedesc;
	}
	
	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}
	
	public void setRefundmoneydesc(String refundmoneydesc) {
		this.refundmoneydesc = refundmoneydesc;
	}
}
