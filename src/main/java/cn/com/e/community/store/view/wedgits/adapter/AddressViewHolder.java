/*
 * Looks up the checkbox and the name, phone and address text views of one home-address list row
 * once, so they can be kept as a view tag and reused. It uses plain findViewById rather than the
 * cached lookup the other holders use.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivavex.home.R;

public final class AddressViewHolder {

    final HomeAddressAdapter adapter;

    public CheckBox checkBox;

    public TextView nameView;

    public TextView phoneView;

    public TextView addressView;

    /**
     * Each lookup is by a fixed id from the row layout. A field is null when the given view lacks
     * that id.
     */
    public AddressViewHolder(HomeAddressAdapter homeAddressAdapter, View view) {
        this.adapter = homeAddressAdapter;
        this.checkBox = (CheckBox) view.findViewById(R.id.home_address_list_item_checkbox);
        this.nameView = (TextView) view.findViewById(R.id.home_address_list_item_name);
        this.phoneView = (TextView) view.findViewById(R.id.home_address_list_item_phone);
        this.addressView = (TextView) view.findViewById(R.id.home_address_list_item_address);


    }
}
