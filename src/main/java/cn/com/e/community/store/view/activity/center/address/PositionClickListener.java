/*
 * Click handler bound to one list position at creation; each click opens the edit screen for that
 * position through AddressActivity.startEditAddress.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    final AddressActivity activity;
    private final int position;

    PositionClickListener(AddressActivity addressActivity, int i) {
        activity = addressActivity;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        AddressActivity.startEditAddress(activity, position);
    }
}
