/*
 * Views of one shop-cart address row, found once when the row is inflated and kept in its tag for
 * reuse.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 地址界面缓存。
 */
final class AddressViewHolder2 {
    CheckBox checkBox;
    TextView name;
    TextView phone;
    TextView service;
    TextView address;
	final ShopAddressAdapter adapter;

	AddressViewHolder2(ShopAddressAdapter shopAddressAdapter) {
		this.adapter = shopAddressAdapter;
	}
}
