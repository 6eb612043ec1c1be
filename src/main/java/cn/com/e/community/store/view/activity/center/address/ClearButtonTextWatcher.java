/*
 * Shows the edit page's name clear icon only while the name field holds some non-blank text; the
 * before and after callbacks are empty, so all work happens in onTextChanged.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
    final AddressEditActivity activity;

    ClearButtonTextWatcher(AddressEditActivity addressEditActivity) {
        activity = addressEditActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s,
                                        int start, int count,
                                        int after) {

    }
    @Override
    public final void onTextChanged(CharSequence s,
                                    int start, int before,
                                    int count) {

        // The text is trimmed first, so a name of only spaces, such as "   ", still hides the
        // icon.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.name_delete_icon.setVisibility(View.VISIBLE);
        } else {
            activity.name_delete_icon.setVisibility(View.GONE);
        }
    }
}
