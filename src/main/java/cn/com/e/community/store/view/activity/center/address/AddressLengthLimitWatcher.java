/*
 * Caps the edit page's add_xx field at 30 characters and keeps its clear icon in step with the
 * text; the watcher reads and writes the activity's views directly on every change.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AddressLengthLimitWatcher implements TextWatcher {
    final AddressEditActivity activity;

    AddressLengthLimitWatcher(AddressEditActivity addressEditActivity) {
        activity = addressEditActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Replacing the text fires this watcher again, but the second pass sees exactly 30
        // characters and only moves the cursor to the end; a 32-character paste ends as its first
        // 30.
        if(s.length() > 30) {
            activity.add_xx.setText(s.subSequence(0, 30));
        }
        Selection.setSelection(activity.add_xx.getText(), activity.add_xx.getText().length());

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text is trimmed first, so input of only spaces hides the icon.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.add_xx_delete_icon.setVisibility(View.VISIBLE);
        } else {
            activity.add_xx_delete_icon.setVisibility(View.GONE);
        }
    }
}
