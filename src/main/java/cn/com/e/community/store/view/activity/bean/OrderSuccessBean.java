package cn.com.e.community.store.view.activity.bean;

/**
 * 申明:下单成功页面显示的订单信息。
 * It is the ProductDetailBean that OrderSuccessActivity reads (from OrderSession or the "osb"
 * extra); the setters below fill the order fields that its getters return.
 */
public final class OrderSuccessBean extends ProductDetailBean {

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * "1" allows sharing the red packet after the order.
	 */
	public final void setAllowShare(String allowShare) {
		this.redPacketFlag = allowShare;
	}

	public final void setGoodsCount(String goodsCount) {
		this.productNum = goodsCount;
	}

	public final void setPayMoney(String payMoney) {
		this.orderPrice = payMoney;
	}

	public final void setAddress(String address) {
		this.receiverAddress = address;
	}

	public final void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public final void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public final void setSendTime(String sendTime) {
		this.expectSendTime = sendTime;
	}

	/**
	 * "0" is immediate delivery, anything else a booked time.
	 */
	public final void setIsAppoint(String isAppoint) {
		this.deliveryMode = isAppoint;
	}

	/**
	 * "0" is inside the immediate delivery range.
	 */
	public final void setIsServiceRange(String isServiceRange) {
		this.immediateFlag = isServiceRange;
	}
}
