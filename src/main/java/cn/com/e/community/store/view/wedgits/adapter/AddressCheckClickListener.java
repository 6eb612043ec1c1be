/*
 * Checkbox click handler for one address row: stores its position as the adapter's selection,
 * notifies any listener, then redraws all rows so only that row shows checked.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

final class AddressCheckClickListener implements View.OnClickListener {
	final ShopAddressAdapter adapter;
	private final int position;

	AddressCheckClickListener(ShopAddressAdapter adp, int position) {
		this.adapter = adp;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
		if (adapter.selectListener != null) {
			adapter.selectListener.onAddressSelected(position);
		}
		adapter.notifyDataSetChanged();// 刷新适配器
	}
}
