/*
 * Serializable charge order that groups ChargeItemBean entries with an order id, title, total and
 * pay type.
 */
package cn.com.e.community.store.view.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChargeOrderBean implements Serializable, HomeModuleBean {
	//订单号、订单标题、支付总金额
	public String orderId;
	/**
	 * orderId, title and totalPrice start null, while payType and extraInfo start as "".
	 */
	public String title;
	public String totalPrice;
	public String payType = "";
	/**
	 * setItemList keeps the given list itself, so later changes by the caller show up here; the
	 * field is null until it is set.
	 */
	public ArrayList<ChargeItemBean> itemList;
	public String extraInfo = "";
	
	public final String getPayType() {
		return payType;
	}
	public final void setPayType(String payType) {
		this.payType = payType;
	}
	public final void setItemList(ArrayList<ChargeItemBean> itemList) {
		this.itemList = itemList;
	}
	public final String getExtraInfo() {
		return extraInfo;
	}
	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public final ArrayList<ChargeItemBean> getItemList() {
		return itemList;
	}
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public final String getOrderId() {
		return orderId;
	}
	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
