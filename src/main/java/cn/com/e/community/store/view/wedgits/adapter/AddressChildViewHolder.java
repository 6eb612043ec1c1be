/*
 * Caches the name, phone, address and checkbox views of one address row in the row's tag, so
 * getChildView can reuse it.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/** 地址列表-地址 */
final class AddressChildViewHolder {
    TextView addressView;
    TextView phoneView;
    TextView nameView;
    CheckBox checkBox;
    final AddressExpandableAdapter owner;

    AddressChildViewHolder(AddressExpandableAdapter owner) {
        this.owner = owner;
    }
}
