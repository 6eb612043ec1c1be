/*
 * Confirm dialog built on CommonDialog. It keeps the title and message it was constructed with, so
 * initViews can write them back later. Most other methods are alternate names that forward to the
 * same CommonDialog setters or button visibility calls. Clicks reach callers in one of two ways:
 * raw, when setConfirmListener replaces the certain button's listener, or as a which code passed
 * to the DialogClickListener given through setListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.content.Context;
import android.view.View;

/**
 * 确认对话框: CommonDialog的标题、内容和确定/取消两个按钮, 另外提供按确认/取消、positive/negative
 * 命名的设置方法和几种确定按钮的监听。
 */
public class ConfirmDialog extends CommonDialog {

	private String title;
	private String message;

	public ConfirmDialog(Context context, String title, String message) {
		super(context, title, message);
		this.title = title;
		this.message = message;
	}

	/**
	 * 重新填入构造时给出的标题和内容
	 */
	public void initViews() {
		setTitle(title);
		setContentLines(message);
	}

	/**
	 * 两个按钮的点击恢复由对话框自身处理
	 */
	public void initListeners() {
		// This undoes setConfirmListener: the certain button's clicks go back to the dialog's own
		// onClick.
		certainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void hideTitle() {
		setTitle("");
	}

	public void hideMessage() {
		// Called with no arguments, so no content lines are passed.
		setContentLines();
	}

	public void setConfirmText(String text) {
		setCertainText(text);
	}

	public void setPositiveText(String text) {
		setCertainText(text);
	}

	public void setNegativeText(String text) {
		setCancelText(text);
	}

	public void showConfirmButton() {
		certainButton.setVisibility(View.VISIBLE);
	}

	public void showPositive() {
		showConfirmButton();
	}

	public void showCancelButton() {
		cancelButton.setVisibility(View.VISIBLE);
	}

	public void showNegative() {
		showCancelButton();
	}

	public void showButtons() {
		setButtonsVisible(true);
	}

	public void setupButtons() {
		showButtons();
	}

	public void setCancelable() {
		setCancelable(true);
	}

	/**
	 * 确定按钮的点击直接交给listener, 由listener关闭对话框
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		// This replaces the button's listener, so its clicks no longer reach this dialog's onClick
		// until initListeners sets it back.
		certainButton.setOnClickListener(listener);
	}

	/**
	 * 点击确定时回调listener, 之后关闭对话框
	 */
	public void setOnConfirmListener(final ConfirmListener listener) {
		setListener(new DialogClickListener() {
			@Override
			public void onClick(int which) {
				// Only which == 1 calls onConfirm. Any other value is dropped.
				if (which == 1) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setOnDialogListener(DialogClickListener listener) {
		setListener(listener);
	}
}
