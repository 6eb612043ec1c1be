package cn.com.e.community.store.view.activity.center.address;

import android.view.View;

/**
 * Forwards a click to the activity's add-address action. It holds no state of its own.
 */
final class AddressActionClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressActionClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AddressActivity.startAddAddress(activity);
    }
}
