package cn.com.e.community.store.view.activity.shopping;

// 支付方式
final class PayTypeItem {
	/**
	 * Back-reference kept by each item; the adapter reads only name, desc and icon.
	 */
	final PayOnLineActvity activity;

	PayTypeItem(PayOnLineActvity actvity) {
		this.activity = actvity;
	}

	/**
	 * 支付方式
	 */
	private String name;
	/**
	 * 支付说明
	 */
	private String desc;
	/**
	 * 支付图标
	 */
	private Integer icon;

	/**
	 * 附加数据
	 */
	private String extra;

	/**
	 * 获取支付方式
	 *
	 * @return 支付方式
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置支付图标
	 *
	 * @param icon
	 *            支付图标
	 */
	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	/**
	 * 设置支付方式
	 *
	 * @param name
	 *            支付方式
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取支付说明
	 *
	 * @return 支付说明
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 设置支付说明
	 *
	 * @param desc
	 *            支付说明
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 获取支付图标
	 *
	 * @return 支付图标
	 */
	public Integer getIcon() {
		return icon;
	}

	/**
	 * 设置附加数据
	 *
	 * @param extra
	 *            附加数据
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 获取附加数据
	 *
	 * @return 附加数据
	 */
	public String getExtra() {
		return extra;
	}
}
