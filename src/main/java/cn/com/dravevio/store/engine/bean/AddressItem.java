/*
 * Read-only holder for one address's name, phone, area and detail text. Each field starts as ""
 * and is exposed only through its getter.
 */
package cn.com.dravevio.store.engine.bean;

/**
 * 分组下的一条收货地址，字段按接口返回的JSON键由Gson填充
 */
public class AddressItem {

	private String name = "";
	private String phone = "";
	private String area = "";
	private String detail = "";

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getDetail() {
		return detail;
	}
}
