package cn.com.e.community.store.view.wedgits.adapter;

/**
 * 选择地址
 */
public interface AddressSelectListener {
	/**
	 * 地址被点击事件
	 * 
	 * @param position
	 *            地址坐标。
	 */
	void onAddressSelected(int position);
}
