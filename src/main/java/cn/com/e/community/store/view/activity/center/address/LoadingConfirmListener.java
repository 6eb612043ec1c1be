/*
 * Handles the delete-confirmation dialog for an address: only button index 1 acts, first showing a
 * wait dialog and then passing the stored request map to AddressActivity.deleteAddress; other
 * indexes do nothing.
 */
package cn.com.e.community.store.view.activity.center.address;

import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

import java.util.Map;

final class LoadingConfirmListener implements DialogClickListener {
    final AddressActivity activity;
    private final Map params;

    LoadingConfirmListener(AddressActivity addressActivity, Map map) {
        activity = addressActivity;
        params = map;
    }

    @Override
    public final void onClick(int i) {
        if (1 == i) {
            activity.showLoadingDialog("请稍等");
            AddressActivity.deleteAddress(activity, params);
        }
    }
}
