/*
 * Holds the data for one payment option: name, description, icon, pay type and code, all filled in
 * through setters. PayMethodAdapter reads the name, description and icon to fill one list row.
 */
package cn.com.e.community.store.view.activity.shopping;

// 支付方式
final class PayMethod {
	final PayOnLineNewActvity activity;

	PayMethod(PayOnLineNewActvity actvity) {
		this.activity = actvity;
	}

	/**
	 * 支付方式名称
	 */
	private String name;
	/**
	 * 支付说明
	 */
	private String description;
	/**
	 * 支付图标
	 */
	private int icon;
	/**
	 * 支付类型，如 wx
	 */
	private String payType;
	/**
	 * 支付编码
	 */
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * PayMethodAdapter passes this to ImageView.setImageResource, so it must be a drawable
	 * resource id.
	 */
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
