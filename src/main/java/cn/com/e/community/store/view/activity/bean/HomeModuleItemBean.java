/*
 * Getter-only item contract; every value, stock included, is returned as a String.
 */
package cn.com.e.community.store.view.activity.bean;

/**
 * 首页模块中的一项(ChargeItemBean 承载)
 */
public interface HomeModuleItemBean {

	public String getCode();

	public String getName();

	public String getImageUrl();

	public String getStock();
}
