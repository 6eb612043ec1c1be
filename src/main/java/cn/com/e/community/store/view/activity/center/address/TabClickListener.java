package cn.com.e.community.store.view.activity.center.address;

import android.view.View;

import java.util.Map;

/**
 * Makes the bound position the default and asks to delete the bound address.
 */
final class TabClickListener implements View.OnClickListener {
    final AddressActivity activity;
    private final int position;
    private final Map params;

    TabClickListener(AddressActivity addressActivity, int i, Map map) {
        activity = addressActivity;
        position = i;
        params = map;
    }

    @Override
    public final void onClick(View v) {
        // defaultIndex is set first, so it already holds the new position when showDeleteDialog
        // runs.
        activity.defaultIndex = position;
        AddressActivity.showDeleteDialog(activity, params);
    }
}
