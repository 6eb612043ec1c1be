/*
 * Read-only holder for one address group. The string fields start as "", so a getter returns ""
 * unless parsing assigned a value, and count starts at 0.
 */
package cn.com.dravevio.store.engine.bean;

/**
 * 地址分组（省、市、区），字段按接口返回的JSON键由Gson填充
 */
public class AddressGroup {

	private String title = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private int count;

	public String getTitle() {
		return title;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public int getCount() {
		return count;
	}
}
