/*
 * Keeps the address screen's multi-line detail field at no more than 30 characters and leaves the
 * cursor at the end after each edit.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class CommonAddressLengthWatcher implements TextWatcher {
    final CommonAddressActivity activity;

    CommonAddressLengthWatcher(CommonAddressActivity commonAddressActivity) {
        activity = commonAddressActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Setting the cut text re-enters this callback once; at exactly 30 characters it only
        // moves the cursor.
        if(s.length() > 30) {
            activity.detailEdit.setText(s.subSequence(0, 30));
        }
        Selection.setSelection(activity.detailEdit.getText(), activity.detailEdit.getText().length());

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
