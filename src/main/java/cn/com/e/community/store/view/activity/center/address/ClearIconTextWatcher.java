/*
 * Keeps the phone field's clear icon visible only while that field has non-blank text; only
 * onTextChanged does any work, the other two callbacks are empty.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ClearIconTextWatcher implements TextWatcher {
    final AddressEditActivity activity;

    ClearIconTextWatcher(AddressEditActivity addressEditActivity) {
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
        // Trimming first means a phone field holding only spaces counts as empty and hides the
        // icon.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.phone_delete_icon.setVisibility(View.VISIBLE);
        } else {
            activity.phone_delete_icon.setVisibility(View.GONE);
        }

    }
}
