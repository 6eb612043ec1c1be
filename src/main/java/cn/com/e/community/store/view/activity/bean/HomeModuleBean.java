/*
 * Getter-only contract; nothing here sets module data.
 */
package cn.com.e.community.store.view.activity.bean;

import java.util.List;

/**
 * 首页模块(ChargeOrderBean 承载)：模块排序号及其商品列表
 */
public interface HomeModuleBean {

	/**
	 * The wildcard admits lists of any item subtype.
	 */
	public List<? extends HomeModuleItemBean> getItemList();

	public String getOrderId();
}
