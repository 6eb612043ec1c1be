package cn.com.e.community.store.view.activity.center.address;

import android.view.View;

import cn.com.e.community.store.view.activity.bean.OrderDetailBean;

/**
 * Opens the address at the position bound when the listener was created.
 */
final class ItemClickListener implements View.OnClickListener {
    final AddressActivity activity;
    private final int position;

    ItemClickListener(AddressActivity addressActivity, int i) {
        activity = addressActivity;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Position 0 is ignored. Only positions 1 and above are looked up in addressBeans.
        if (position > 0) {
            activity.onAddressItemClick((OrderDetailBean) activity.addressBeans.get(position));
        }
    }
}
