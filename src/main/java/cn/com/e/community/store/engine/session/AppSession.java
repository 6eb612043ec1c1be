/*
 * Lazily created process-wide singleton. Its public fields hold the current order's id, count,
 * paid amount, payment status, share flags and post-payment navigation choice, and callers read
 * and write them directly.
 */
package cn.com.e.community.store.engine.session;

/**
 * 支付会话：下单、支付到支付成功页面之间共享的订单信息
 */
public class AppSession {
	private static AppSession instance = null;

	// 订单ID
	public String orderId = "";

	// 商品数量
	public String goodsCount = "";

	// 实付金额
	public String payAmount = "";

	// 是否已经支付
	public boolean paidFlag = false;

	// 支付状态
	public int payStatus;

	// 是否允许分享
	public boolean allowShare = false;

	// 分享类型
	public int shareType;

	// 支付完成后是否返回首页
	public boolean returnToMain = false;

	public static AppSession getInstance() {
		synchronized (AppSession.class) {
			if (instance == null) {
				instance = new AppSession();
			}
		}
		return instance;
	}
}
