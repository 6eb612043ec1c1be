/*
 * Limits the account-update input to 8 characters and keeps the caret at the end of the text.
 */
package cn.com.e.community.store.view.activity.center;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class MaxLengthNameWatcher implements TextWatcher {
	final MyAccountUpdateActivity activity;
	MaxLengthNameWatcher(MyAccountUpdateActivity activity){
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		if (editable.length() > 8) {
			// setText calls this watcher again with the 8-character text. That call passes the
			// length check, so it does not loop.
			activity.inputEdit.setText(editable.subSequence(0, 8));
		} 
		
		// setText puts the caret at the start, so it is moved back to the end after every edit.
		Selection.setSelection(activity.inputEdit.getText(), activity.inputEdit.getText().length());
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
