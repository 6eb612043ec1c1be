/*
 * Holds one grid item's section number, title and value string, exposed only through getters.
 */
package cn.com.e.community.store.engine.bean;

/**
 * 分组网格的一项：section为所在分组的编号，title为分组标题，value为该项商品的JSON字符串
 */
public class GridItemBean {

	private long section;
	private String title;
	private String value;

	public long getSection() {
		return section;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
