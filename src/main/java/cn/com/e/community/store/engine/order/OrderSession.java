/*
 * Holds, for the whole process, the current order, location, pending home-page action and screen
 * metrics, shared through getInstance(). The fields are public and plain, so any screen may read
 * or reset them, and access to them is not synchronized.
 */
package cn.com.e.community.store.engine.order;

import android.content.Intent;

import cn.com.e.community.store.view.activity.bean.MobileChargeMakeOrderBean;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.activity.bean.ProductDetailBean;

/**
 * 订单缓存
 */
public class OrderSession {
	private static OrderSession instance = null;

	// 是否已经支付
	public boolean paid;
	
	// 订单ID
	public String orderId = "";
	
	// 定位所在的市
	public String cityName = "";
	
	// 是否成功提交订单
	public boolean submitted = false;
	
	// 订单用户信息
	public OrderDetailBean account = null;
	
	// 订单价格
	public float price;
	
	// 订单折扣率
	public float discount;
	
	// 充值类型 
	public int payType;
	
	// 充值页面类型：1话费、2流量
	public String chargeType = "";
	
	// 订单交易状态
	public int status;
	
	// 是否已经确认交易
	public boolean confirmed = false;
	
	// 当前重试次数
	public int retryCount = 0;
	
	// 定位所在的区
	public String districtName = "";
	public String remark = "";
	
	public int quantity;
	
	// 账户信息
	public OrderDetailBean userBean;
	public ProductDetailBean productBean;
	public MobileChargeMakeOrderBean makeOrderBean;

	// 当前送货地址不在定位的社区内
	public boolean outOfRange = false;
	
	// 首页显示时要设为默认的地址
	public OrderDetailBean pendingAddress;
	
	// 首页显示时要打开的页面
	public boolean hasPendingIntent = false;
	/**
	 * Read together with hasPendingIntent, which says whether this intent should be opened on the
	 * home page.
	 */
	public Intent pendingIntent;
	
	// 屏幕信息
	public int densityDpi;
	public int widthPixels;
	public int heightPixels;
	public float density;
	public float scaledDensity;

	/**
	 * Creates the single instance lazily under the class lock; because the null check sits inside
	 * the lock, two threads cannot create two instances.
	 */
	public static OrderSession getInstance() {
		synchronized (OrderSession.class) {
			if (instance == null) {
				instance = new OrderSession();
			}
		}
		return instance;
	}
}
