/*
 * Holds the title and count views of one address group header, stored in the header view's tag by
 * getGroupView.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.TextView;

/** 地址列表-分组 */
final class AddressGroupViewHolder {
    TextView titleView;
    TextView countView;
    final AddressExpandableAdapter owner;

    AddressGroupViewHolder(AddressExpandableAdapter owner) {
        this.owner = owner;
    }
}
