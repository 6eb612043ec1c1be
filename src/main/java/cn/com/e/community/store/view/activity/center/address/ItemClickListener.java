package cn.com.e.community.store.view.activity.center.address;

import android.view.View;

/**
 * Makes the address at the position bound when the listener was created the current one.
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
            AddressActivity.setDefaultAddress(activity, activity.addressBeans.get(position));
        }
    }
}
