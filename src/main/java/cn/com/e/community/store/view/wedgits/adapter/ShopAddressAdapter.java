/*
 * Lists the shopping cart's delivery addresses with a checkbox each, keeping one selected
 * position. Clicking a row's enabled checkbox goes through AddressCheckClickListener, which
 * updates selectedIndex, notifies the AddressSelectListener and redraws, so the check marks follow
 * selectedIndex. Addresses without a zone id get a disabled checkbox and a service notice.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ShopCartAddressList;
import cn.brivavex.home.R;

import java.util.List;

public final class ShopAddressAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCartAddressList> addresses;
	/**
	 * Starts at 0, so the first row shows checked until changed. Any int is accepted; a value
	 * outside the list checks no row.
	 */
	int selectedIndex = 0;
	/**
	 * Package-visible so AddressCheckClickListener can call it; null means clicks only redraw.
	 */
	AddressSelectListener selectListener;

	public ShopAddressAdapter(Context context, List<ShopCartAddressList> data) {
		this.context = context;
		this.addresses = data;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public void setSelectListener(AddressSelectListener listener) {
		this.selectListener = listener;
	}

	public void setAddresses(List<ShopCartAddressList> addresses) {
		// Only replaces the list; callers redraw the list themselves.
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		AddressViewHolder2 holder = null;
		if (convertView == null) {
			holder = new AddressViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopcart_address_list_child, null);
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.shopcart_address_list_child_checkbox));
			holder.name = ((TextView) convertView
					.findViewById(R.id.shopcart_address_list_child_name));
			holder.phone = ((TextView) convertView
					.findViewById(R.id.shopcart_address_list_child_phone));
			holder.service = ((TextView) convertView
					.findViewById(R.id.shopcart_address_list_child_service));
			holder.address = ((TextView) convertView
					.findViewById(R.id.shopcart_address_list_child_address));
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder2) convertView.getTag();
		}
		// Set on every bind, since a recycled row may carry the previous row's check.
		if (position == selectedIndex) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		ShopCartAddressList obj = addresses.get(position);
		holder.name.setText(obj.getReceiver());
		holder.phone.setText(obj.getPhone());
		// An empty or null zone id shows the notice text; otherwise the text is cleared.
		holder.service.setText(TextUtils.isEmpty(obj.getZoneid()) ? "(未开通小e服务)" : "");
		// Parts are joined with no separator, and a null city, district or neighbourhood part is skipped.
		StringBuffer buffer = new StringBuffer();
		buffer.append(obj.getCityname() == null ? "" : obj.getCityname());
		buffer.append(obj.getDistrictname() == null ? "" : obj.getDistrictname());
		buffer.append(obj.getBiotopename() == null ? "" : obj.getBiotopename());
		buffer.append(obj.getAddr());
		holder.address.setText(buffer.toString());

		// A disabled checkbox does not deliver clicks, so addresses without a zone id can become
		// selected only through setSelectedIndex, not by tapping.
		if (TextUtils.isEmpty(obj.getZoneid())) {
			holder.checkBox.setEnabled(false);
			holder.checkBox.setBackgroundResource(R.drawable.shop_cart_address_disable);
		}else{
			holder.checkBox.setEnabled(true);
			holder.checkBox.setBackgroundResource(R.drawable.action_shopcart_address_checkbox_selector);
		}
		// A new listener per bind gives the recycled checkbox this row's position.
		holder.checkBox.setOnClickListener(new AddressCheckClickListener(this,
				position));
		return convertView;
	}
}
