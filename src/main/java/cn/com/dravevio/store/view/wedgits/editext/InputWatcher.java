/*
 * Filters and tracks text changes for a CustomEditText. It strips the last character when it
 * breaks the numeric or password rule, and keeps lastLength and the delete icon up to date. It
 * then forwards each callback to the outside watcher, if one is set.
 */
package cn.com.dravevio.store.view.wedgits.editext;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;

import cn.com.e.community.store.engine.utils.CommonUtil;

final class InputWatcher implements TextWatcher {

	final CustomEditText editText;

	InputWatcher(CustomEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		Log.i("CustomEditText", "afterTextChanged");
		// 数字输入类型下, 新输入的内容不合法时去掉最后一个字符
		if ((2 == this.editText.contentEdit.getInputType())
				&& (!CommonUtil.isNumber(paramEditable.toString()))
				&& (paramEditable.length() > this.editText.lastLength)) {
			// Input type 2 is InputType.TYPE_CLASS_NUMBER. The check applies only when the text
			// grew past lastLength, so deletions are never undone. The setText call runs this
			// method again with the shorter text.
			this.editText.contentEdit.setText(paramEditable.subSequence(0,
					-1 + paramEditable.length()));
		}
		// Read after any trimming, so the next call compares against the text that was kept.
		this.editText.lastLength = this.editText.contentEdit.getText().length();
		if (!this.editText.locked) {
			this.editText.updateDeleteIcon();
		}
		if ((this.editText.passwordMode) && (paramEditable != null)
				&& (paramEditable.length() > 0)) {
			// For example "ab1" passes, while "ab1!" loses its last character; the cursor is then
			// moved back to the end.
			if (!paramEditable.toString().matches("[\\da-zA-Z]*")) {
				this.editText.contentEdit.setText(paramEditable.subSequence(0,
						-1 + paramEditable.length()));
			}
			Selection.setSelection(this.editText.contentEdit.getText(),
					this.editText.contentEdit.getText().length());
		}
		// Runs after the internal filtering and icon refresh.
		if (this.editText.watcher != null)
			this.editText.watcher.afterTextChanged(paramEditable);
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		if (this.editText.watcher != null)
			this.editText.watcher.beforeTextChanged(paramCharSequence,
					paramInt1, paramInt2, paramInt3);
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		if (this.editText.watcher != null)
			this.editText.watcher.onTextChanged(paramCharSequence, paramInt1,
					paramInt2, paramInt3);
	}
}
